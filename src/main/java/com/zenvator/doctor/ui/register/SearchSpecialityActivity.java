/*
 * Picks medical specialities in two ways: browsing the specialities of a room chosen from a
 * dropdown dialog, or searching by ICD name. Each way has its own paged AutoListView, adapter and
 * page counter. initData loads the room list through SecondRoomListRequest3, with results going to
 * RoomListHandler. Speciality and ICD pages both come back through IcdListRequest to
 * SearchResultHandler. The keyword field decides which list loadSpecialities clears. Specialities
 * already chosen elsewhere arrive in the intent under "select_speciality" and seed
 * selectedSpecialities.
 */
package com.zenvator.doctor.ui.register;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.RoomBean;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.request3.IcdListRequest;
import com.zenvator.doctor.request3.SecondRoomListRequest3;
import com.zenvator.doctor.ui.adapter.SpecialityListAdapter;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class SearchSpecialityActivity extends MobileMedicalActivity {
	TextView titleText;
	Drawable arrowUp;
	Drawable arrowDown;
	Dialog roomDialog;
	private ListView roomList;
    View mask;
	private Button backButton;
	private Button okButton;
	private RelativeLayout searchLayout;
	EditText searchEdit;
	ImageView deleteIcon;
	AutoListView specialityList;
    AutoListView icdList;
	TextView emptyText;
	RoomListAdapter roomAdapter;
    SpecialityListAdapter specialityAdapter;
    SpecialityListAdapter icdAdapter;
	/**
	 * An empty keyword means the user is browsing a room, and any other value means an ICD search.
	 * loadSpecialities uses this to decide which list to reset.
	 */
	String keyword = "";
	boolean loading;
	int selectedIndex;
	RoomBean selectedRoom;
	String pendingKeyword;
	List<SpecialityBean> selectedSpecialities = new ArrayList<SpecialityBean>();
      
	/**
	 * Both page counters start at 1, which is the page value that loadSpecialities treats as a
	 * fresh load.
	 */
	int pageIndex = 1;
    int icdPageIndex = 1;
	/**
	 * Each Handler wraps a callback that holds this activity. Room results and speciality/ICD
	 * results go to separate callbacks.
	 */
	private Handler handler = new Handler(new RoomListHandler(this));
    private Handler icdHandler = new Handler(new SearchResultHandler(this));

    /**
     * Only page 1 clears a list, so later pages add to what is already shown. For example, keyword
     * "" with page 1 clears the room speciality list, keyword "fever" with page 1 clears the ICD
     * list, and any page 2 clears nothing. Both kinds of load use icdHandler. The adapters must
     * exist first, so this method needs initData to have run.
     */
    final void loadSpecialities(String roomId, String icdName, int page, boolean showDialog) {
        if (page == 1) {
            if ("".equals(keyword)) {
                specialityList.clearChoices();
                specialityAdapter.clear();
            } else {
                icdList.clearChoices();
                icdAdapter.clear();
            }
        }
        IcdListRequest request = new IcdListRequest(icdHandler, this);
        request.setSearchParams(roomId, icdName, page);
        request.startAsync();
        // The dialog is opened after the request starts, and only on request, so paging can load
        // without a blocking dialog.
        if (showDialog) {
            playProgressDialog(this);
        }
    }

    @Override
	public int getLayoutId() {
		return R.layout.activity_search_speciality;
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.all_room, true);
        
		arrowUp = getResources().getDrawable(R.drawable.btn_titile_arrow_up_selector);
		// setCompoundDrawables draws nothing for a drawable without bounds, so each arrow is given
		// its minimum size here.
		arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
		arrowDown = getResources().getDrawable(R.drawable.btn_titile_arrow_down_selector);
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
		titleText = (TextView) findViewById(R.id.tvTitle);
		// The down arrow marks the room dropdown as closed at start.
		titleText.setCompoundDrawables(null, null, arrowDown, null);
        
		roomDialog = new Dialog(this, R.style.RoomListDialog);
		roomDialog.setContentView(R.layout.dialog_room_list);       
		// The room list lives in the dialog's content view, so it has to be looked up on the
		// dialog rather than on the activity.
		roomList = (ListView) roomDialog.findViewById(R.id.room_listview);
        mask = findViewById(R.id.mask);
		okButton = (Button) findViewById(R.id.btnMenu);
		backButton = (Button) findViewById(R.id.btnTitleBack);
        searchLayout = (RelativeLayout) findViewById(R.id.relativeSearchSpeciality);
        searchEdit = (EditText) findViewById(R.id.etSearchSpeciality);
		deleteIcon = (ImageView) findViewById(R.id.ivSearchSpecialityDelete);
		specialityList = (AutoListView) findViewById(R.id.lvSearchSpeciality);
        icdList = (AutoListView) findViewById(R.id.lvSearchSpecialityByIcdName);
        specialityList.setPageSize(20);
        icdList.setPageSize(20);
		emptyText = (TextView) findViewById(R.id.tvSearchSpecialityNull);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// The dialog window's attributes are edited in place. It is pinned to the top and shifted
		// down by a scaled 94 so it opens below the title bar.
		WindowManager.LayoutParams attr = roomDialog.getWindow().getAttributes();
		attr.y = ScreenUtils.scaleHeight(94);
		attr.width = WindowManager.LayoutParams.MATCH_PARENT;
		attr.height = ScreenUtils.scaleHeight(600);
		attr.gravity = Gravity.TOP;
        
        LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
        searchLayout.setLayoutParams(searchLayoutParams);
        searchLayout.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(12), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(12));

        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(66));
        searchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Laying the search box out to the left of the delete icon keeps typed text from running
        // under the icon.
        searchParams.addRule(RelativeLayout.LEFT_OF, R.id.ivSearchSpecialityDelete);
		searchEdit.setLayoutParams(searchParams);
        ScreenUtils.adjustTextSize(searchEdit, 32);

        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        deleteParams.rightMargin = ScreenUtils.scaleWidth(10);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
		deleteIcon.setLayoutParams(deleteParams);
        
        ScreenUtils.adjustTextSize(okButton, 32);
		ScreenUtils.adjustTextSize(backButton, 32);
	}

	@Override
	public void initData() {		
		roomAdapter = new RoomListAdapter(this);
		roomList.setAdapter(roomAdapter);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.ok);
        // Clearing first keeps a repeated initData from adding the incoming selections twice. The
        // extra is read as a raw List and added without any type check.
        selectedSpecialities.clear();
        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            List staticSpecialities = (List) bundle.getSerializable("select_speciality");
            if(null != staticSpecialities && staticSpecialities.size() > 0) {
                selectedSpecialities.addAll(staticSpecialities);
            }
        }
        // The adapters are created here, before any load. loadSpecialities calls clear on them and
        // would fail if they were missing.
        specialityAdapter = new SpecialityListAdapter(this);
        specialityList.setAdapter(specialityAdapter);
        icdAdapter = new SpecialityListAdapter(this);
        icdList.setAdapter(icdAdapter);

		// 加载数据
		SecondRoomListRequest3 request = new SecondRoomListRequest3(this, handler);
		request.startAsync();
		playProgressDialog(this);
	}

	@Override
	public void bindListener() {
    	// Every listener receives this activity, so shared state such as keyword, the page
    	// counters and selectedSpecialities is reached through it.
    	deleteIcon.setOnClickListener(new ClearSearchClickListener(this));

    	okButton.setOnClickListener(new ConfirmSelectionClickListener(this));
        
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		titleText.setOnClickListener(new SearchDropdownClickListener(this));
        
        roomList.setOnItemClickListener(new RoomItemClickListener(this));

		roomDialog.setOnDismissListener(new PopupDismissListener(this));
        
		specialityList.setOnItemClickListener(new SpecialityListClickListener(this));
        specialityList.setOnLoadListener(new RoomLoadMoreListener(this));

        icdList.setOnItemClickListener(new SpecialityItemClickListener(this));
        icdList.setOnLoadListener(new SpecialityLoadMoreListener(this));
	}
}
