/*
 * Shows a full-width list window pinned to the bottom of the screen and fills it from intent
 * extras chosen by type. Tapping a row hands the choice back to the caller through setResult with
 * RESULT_OK, then finishes. onCreate finds and sizes the views; populateList then reads "type",
 * "title", "old_data_id" and "data", picks an adapter and registers the profile receiver;
 * bindListeners attaches the handlers last. The result extras depend on the type: the row object,
 * its name and index, or just the index. Cancel, a touch outside the window, or a matching profile
 * broadcast finish it with no result set.
 */
package com.zenvator.doctor.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.adapter.AreaBeanAdapter;
import com.zenvator.doctor.ui.adapter.StringArrayAdapter;
import com.zenvator.doctor.ui.adapter.MapListAdapter;
import com.zenvator.doctor.ui.adapter.ServiceTimeAdapter;
import com.zenvator.doctor.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择列表，根据type显示不同的选项
 */
public class MySelectDialogActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    // title
    private TextView titleView;
    // cancel
    private TextView cancelView;
    private View firstDivider;
    private View secondDivider;
    // list
    private ListView listView;

    private Bundle extras;
    /**
     * Read from the "type" extra. The branches test type 1, the area list, by the literal 1. A
     * value that matches no branch leaves the list without an adapter.
     */
    private int dialogType;
    /**
     * Rows for type 1, kept so onItemClick can return the element at the tapped position.
     */
    private List listData = new ArrayList();
    /**
     * Rows for type 2, shown with idKey and returned the same way as listData.
     */
    private List secondListData = new ArrayList();
    String title;
    /**
     * Id of the entry chosen earlier, handed to the adapters. An empty or absent extra becomes
     * "-1", and for type 3 it is parsed as an int index.
     */
    private String oldDataId;
    private String idKey;
    private String[] stringArrayData;
    /**
     * Fixed labels for type 4, passed to ServiceTimeAdapter together with the caller's periodList.
     */
    private String[] periodOptions = {"1个月", "3个月", "12个月"};
    // 图片
    private String[] imageOptions = {"保存图片", "分享二维码"};
    // 照片来源
    private String[] photoOptions = {"拍照", "从相册选择"};
    // 通话方式
    private String[] callOptions = {"音频电话", "视频电话"};

    private String[] modifyOptions = {"修改"};

    private List periodList = new ArrayList();
    // type
    public static int TYPE_LIST_WITH_KEY = 2;
    /** The profile screen names the keyed map list so. */
    public static final int TYPE_MAP_LIST = 2;
    /**
     * TYPE_LIST_WITH_KEY and TYPE_MAP_LIST share the value 2, so a caller using either constant
     * reaches the same branch.
     */
    public static int TYPE_STRING_ARRAY = 3;
    public static int TYPE_PERIOD= 4;
    public static int TYPE_IMAGE_ACTIONS = 5;
    public static int TYPE_PHOTO_SOURCE = 6;
    public static int TYPE_CALL_MODE= 7;
    public static int TYPE_MODIFY = 8;
    // profile status receiver
    public BroadcastReceiver profileReceiver = new ProfileStatusReceiver(this);

    // register profile receiver
    private void registerProfileReceiver() {
        // The action string must match the one ProfileStatusReceiver checks. populateList
        // registers the receiver once per creation, and onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zenvator_profile_status_change_receiver_doctor");
        registerReceiver(profileReceiver, intentFilter);
    }

    public int getLayoutId() {
        return R.layout.activity_my_select_dialog;
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_my_select_dialog_title);
        cancelView = (TextView) findViewById(R.id.tv_my_select_dialog_cancel);
        firstDivider = findViewById(R.id.view_my_select_dialog_line1);
        secondDivider = findViewById(R.id.view_my_select_dialog_line2);
        listView = (ListView) findViewById(R.id.lv_my_select_dialog_contents);
        adjustLayoutSizes();
    }

    /**
     * Needs the views found by initViews. It overwrites heights on the layout params each view got
     * from the inflated layout, and scales two text sizes.
     */
    public void adjustLayoutSizes() {
        firstDivider.getLayoutParams().height = ScreenUtils.scaleHeight(1);
        secondDivider.getLayoutParams().height = ScreenUtils.scaleHeight(14);
        titleView.getLayoutParams().height = ScreenUtils.scaleHeight(130);
        cancelView.getLayoutParams().height = ScreenUtils.scaleHeight(100);
        listView.setDividerHeight(ScreenUtils.scaleHeight(1));
        ScreenUtils.scaleTextSize(titleView, 26);
        ScreenUtils.scaleTextSize(cancelView, 36);
    }

    public void populateList() {
        // A missing "type" reads as 0, which matches no branch, so the list shows no rows.
        extras = getIntent().getExtras();
        dialogType = extras.getInt("type");
        title = extras.getString("title");
        oldDataId = extras.getString("old_data_id");
        if (TextUtils.isEmpty(oldDataId)) {
            oldDataId = "-1";
        }
        // register profile receiver
        registerProfileReceiver();
        if (dialogType == 1) {
            titleView.setText(title);
            listData = (List) extras.getSerializable("data");
            // Lists of more than seven rows get a fixed scaled height so they scroll: eight rows
            // are capped, while seven wrap their content.
            if (listData.size() > 7) {
                listView.getLayoutParams().height = ScreenUtils.scaleHeight(706);
            } else {
                listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            AreaBeanAdapter areaAdapter = new AreaBeanAdapter(mContext);
            areaAdapter.setItems(listData, oldDataId);
            listView.setAdapter(areaAdapter);
        } else if (dialogType == TYPE_LIST_WITH_KEY) {
            titleView.setText(title);
            idKey = extras.getString("id_key");
            secondListData = (List) extras.getSerializable("data");
            if (secondListData.size() > 7) {
                listView.getLayoutParams().height = ScreenUtils.scaleHeight(706);
            } else {
                listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            MapListAdapter mapAdapter = new MapListAdapter(mContext);
            mapAdapter.setItems(secondListData, oldDataId, idKey);
            listView.setAdapter(mapAdapter);
        } else if (dialogType == TYPE_STRING_ARRAY) {
            // string array
            titleView.setText(title);
            stringArrayData = extras.getStringArray("data");
            if (stringArrayData.length > 7) {
                listView.getLayoutParams().height = ScreenUtils.scaleHeight(706);
            } else {
                listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            StringArrayAdapter stringAdapter = new StringArrayAdapter(mContext);
            // old_data_id must be numeric here. The default "-1" parses to -1, but any other
            // non-number throws NumberFormatException.
            stringAdapter.setItems(stringArrayData, Integer.parseInt(oldDataId));
            listView.setAdapter(stringAdapter);
        } else if (dialogType == TYPE_PERIOD) {
            periodList = (List) extras.getSerializable("data");
            titleView.setText(title);
            // periodOptions holds three labels, so this branch always wraps content; the size of
            // the caller's periodList does not affect the height.
            if (periodOptions.length > 7) {
                listView.getLayoutParams().height = ScreenUtils.scaleHeight(706);
            } else {
                listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ServiceTimeAdapter serviceTimeAdapter = new ServiceTimeAdapter(mContext);
            serviceTimeAdapter.setData(periodOptions,periodList);
            listView.setAdapter(serviceTimeAdapter);
        } else if (dialogType == TYPE_IMAGE_ACTIONS) {
            // 图片操作
            titleView.setVisibility(View.GONE);
            listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            StringArrayAdapter stringAdapter = new StringArrayAdapter(mContext);
            stringAdapter.setItems(imageOptions, -1);
            listView.setAdapter(stringAdapter);
        } else if (dialogType == TYPE_PHOTO_SOURCE) {
            // 照片来源
            titleView.setVisibility(View.GONE);
            listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            StringArrayAdapter stringAdapter = new StringArrayAdapter(mContext);
            stringAdapter.setItems(photoOptions, -1);
            listView.setAdapter(stringAdapter);
        } else if (dialogType == TYPE_CALL_MODE) {
            // 通话方式
            titleView.setVisibility(View.GONE);
            listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            StringArrayAdapter stringAdapter = new StringArrayAdapter(mContext);
            stringAdapter.setItems(callOptions, -1);
            listView.setAdapter(stringAdapter);
        } else if (dialogType == TYPE_MODIFY) {
            // 修改
            titleView.setVisibility(View.GONE);
            listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            StringArrayAdapter stringAdapter = new StringArrayAdapter(mContext);
            stringAdapter.setItems(modifyOptions, -1);
            listView.setAdapter(stringAdapter);
        }
    }

    public void bindListeners() {
        // One listener object serves both views; onClick and onItemClick tell the sources apart by
        // comparing them with the fields.
        listView.setOnItemClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        if (v == cancelView) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Outside touches finish the activity through the platform setting.
        // FLAG_WATCH_OUTSIDE_TOUCH also delivers them to onTouchEvent as ACTION_OUTSIDE.
        setFinishOnTouchOutside(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(getLayoutId());
        // Full width, content height and bottom gravity make the window sit along the bottom edge
        // of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // The order matters: the views must exist before sizing and populating, and populateList
        // sets dialogType before any click can be handled.
        initViews();
        adjustLayoutSizes();
        populateList();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration made in populateList.
        if (profileReceiver != null) {
            unregisterReceiver(profileReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView) {
            if (dialogType == 1) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Rows for types 1 and 2 are returned whole under "data", so each element must be
                // Serializable or the cast throws.
                bundle.putSerializable("data", (Serializable) listData.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else if (dialogType == TYPE_LIST_WITH_KEY) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) secondListData.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else if (dialogType == TYPE_STRING_ARRAY) {
                // string array
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // For type 3, tapping the third row returns stringArrayData[2] as the name and "2"
                // as the id, a string the caller can send back as old_data_id.
                bundle.putString("name", stringArrayData[position]);
                bundle.putString("id", String.valueOf(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else if (dialogType == MySelectDialogActivity.TYPE_PERIOD) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Type 4 returns only the row index as a string, with no label or periodList
                // entry.
                bundle.putString("id", String.valueOf(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else if (dialogType == MySelectDialogActivity.TYPE_PHOTO_SOURCE || dialogType == TYPE_IMAGE_ACTIONS) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Types 5 and 6 return the index as an int under "position", and the caller maps
                // it back to the fixed option array.
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else if (dialogType == MySelectDialogActivity.TYPE_CALL_MODE) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else if (dialogType == MySelectDialogActivity.TYPE_MODIFY) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // Handles the ACTION_OUTSIDE events requested in onCreate by finishing with no result; all
        // other touches keep the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }
}
