/*
 * Profile-completion screen where a doctor fills in name, sex, hospital, second-level room,
 * specialities and professional title, then submits them. On start it requests the saved profile
 * through infoHandler; showDoctorInfo fills the fields and IDs from such data and then requests
 * the hospital's rooms. Each picker row launches another activity with its own request code, and
 * onActivityResult writes the chosen name into the visible text and the ID into a field. When a
 * parent choice changes, it clears the dependent ones: a new hospital resets the room and
 * specialities, and a new room resets the specialities. updateSubmitButton enables submission once
 * everything is filled, and submit sends the IDs plus the speciality list through
 * DoctorBasePerfectRequest.
 */
package com.zenvator.doctor.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.OwnInfoBean;
import com.zenvator.doctor.model.OwnPracticeInfoBean;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.account.DoctorBasePerfectRequest;
import com.zenvator.doctor.request.DoctorBaseInfoRequest;
import com.zenvator.doctor.request3.FirstRoomListRequest2;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.utils.OptionLabels;
import com.zenvator.doctor.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善个人信息界面
 */
public class StairCompleteDoctorInfoActivity extends MobileMedicalActivity implements View.OnClickListener {
    /**
     * 头部返回按钮
     */
    private Button backButton;
    /**
     * 医生姓名所在LinearLayout
     */
    private LinearLayout nameLayout;

    /**
     * 医生姓名标题
     */
    private TextView nameLabel;

    /**
     * 医生姓名编辑框
     */
    EditText nameEdit;

    /**
     * 性别所在LinearLayout
     */
    private LinearLayout sexLayout;

    /**
     * 性别标题
     */
    private TextView sexLabel;
    /**
     * 性别选择内容
     */
    private TextView sexText;

    /**
     * 医院选择所在LinearLayout
     */
    private LinearLayout hospitalLayout;
    /**
     * 医院标题选择
     */
    private TextView hospitalLabel;
    /**
     * 医院名称显示
     */
    private TextView hospitalText;

    /**
     * 科室选择所在LinearLayout
     */
    private LinearLayout roomLayout;
    /**
     * 科室标题选择
     */
    private TextView roomLabel;
    /**
     * 科室名称显示
     */
    private TextView roomText;

    /**
     * 疾病选择所在LinearLayout
     */
    private LinearLayout illnessLayout;
    /**
     * 疾病标题选择
     */
    private TextView illnessLabel;
    /**
     * 疾病名称显示
     */
    private TextView illnessText;

    /**
     * 职称选择所在LinearLayout
     */
    private LinearLayout titleLayout;
    /**
     * 职称标题选择
     */
    private TextView titleLabel;
    /**
     * 职称名称显示
     */
    private TextView titleText;

    /**
     * 温馨提示内容
     */
    private TextView remindText;

    /**
     * 提交按钮
     */
    private Button commitButton;

    /**
     * 选择性别
     */
    public final int sexRequest = 0;

    /**
     * 选择疾病
     */
    private final int specialityRequest = 4;

    /**
     * 选择医院
     */
    private final int hospitalRequest = 8;

    /**
     * 选择二级科室
     */
    private final int roomRequest = 9;

    /**
     * 选择职称
     */
    private final int titleRequest = 11;

    /**
     * 性别信息模型
     */
    private String[] sexItems;
    /**
     * 职称信息模型
     */
    private String[] positionItems;

    /**
     * 二级科室列表
     */
    List selectedRooms = new ArrayList();

    /**
     * 省份ID
     */
    private String provinceId = "";

    /**
     * 城市ID
     */
    private String cityId = "";

    /**
     * 医院ID
     */
    private String hospitalId = "";

    /**
     * 二级科室ID
     */
    private String roomId = "";

    String pendingValue;

    int pendingIndex;

    boolean pendingFlag;

    /**
     * 职称ID
     */
    private String doctorTitleId = "";

    /**
     * 性别ID
     */
    private String sexId = "";

    /**
     * 用户信息
     */
    UserPreferencesSource helper = null;
    /**
     * 上下文
     */
    Context context;
    /**
     * 已选擅长疾病
     */
    private List specialities = new ArrayList();
    /**
     * 医生信息
     */
    private OwnInfoBean doctorInfo = null;
    /**
     * 医生执业信息
     */
    OwnPracticeInfoBean practiceInfo = null;

    /**
     * 用户医生状态
     */
    String doctorStatus = "";
    /**
     * 更新医生状态
     */
    String updateStatus = "";

    /**
     * 医生姓名
     */
    String doctorName;

    /**
     * 保存信息的回调
     */
    private Handler submitHandler = new Handler(new StairCompleteInfoHandlerCallback(this));

    /**
     * 获取个人信息的回调
     */
    Handler infoHandler = new Handler(new StairCompleteDataHandlerCallback(this));

    /**
     * 根据医院获取二级科室列表的回调
     */
    private Handler roomHandler = new Handler(new StairCompleteListHandlerCallback(this));

    /**
     * 个人信息数据回填
     *
     * @param data 数据集合
     */
    final void showDoctorInfo(Map data) {
        // The map must hold "updateStatus", "experts", "doctor" and "practiceBean". A missing
        // "updateStatus" or "doctor" entry makes these lines throw NullPointerException.
        updateStatus = data.get("updateStatus").toString();
        // The saved "experts" list replaces the current selection. Both the submit check and the
        // speciality picker start from it.
        specialities = (List) data.get("experts");
        doctorInfo = (OwnInfoBean) data.get("doctor");
        practiceInfo = (OwnPracticeInfoBean) data.get("practiceBean");
        doctorStatus = doctorInfo.getStatus();
        nameEdit.setText(doctorInfo.getDoctorName());
        // Puts the cursor after the last character of the prefilled name.
        nameEdit.setSelection(doctorInfo.getDoctorName().length());

        sexId = doctorInfo.getSex();
        // The label is set only when a sex ID is present. An empty ID leaves the row blank, which
        // hasInput and updateSubmitButton treat as missing.
        if (!TextUtils.isEmpty(sexId)) {
            sexText.setText(OptionLabels.genderLabel(doctorInfo.getSex(), context));
        }

        provinceId = doctorInfo.getProvinceId();
        cityId = doctorInfo.getCityId();
        hospitalId = doctorInfo.getHospitalId();
        roomId = doctorInfo.getRoomId();
        doctorTitleId = doctorInfo.getDoctorTitle();
        hospitalText.setText(doctorInfo.getHospitalName());
        roomText.setText(doctorInfo.getRoomName());
        illnessText.setText(doctorInfo.getDoctorExports());
        titleText.setText(doctorInfo.getDoctorTitleName());
        // After prefill the button is enabled directly, without updateSubmitButton. It stays that
        // way until a picker result runs the check again.
        commitButton.setEnabled(true);
        commitButton.setClickable(true);
        commitButton.setBackgroundResource(R.drawable.login_login_selector);
        // Rooms are fetched here only when the profile already has a room. Otherwise they are
        // fetched when the room row is tapped.
        if (!ScreenUtils.isEmpty(roomId)) {
            loadRooms();
        }
    }

    /**
     * 获取个人信息
     */
    private void loadDoctorInfo() {
        playProgressDialog(context);
        DoctorBaseInfoRequest request = new DoctorBaseInfoRequest(context, infoHandler);
        request.startAsync();
    }

    /**
     * 获取二级科室
     */
    private void loadRooms() {
        // An empty hospital ID skips both the request and the progress dialog. hospitalId is
        // handed to the request through handleResponse before startAsync, and the reply goes to
        // roomHandler.
        if (hospitalId != null && !TextUtils.isEmpty(hospitalId)) {
            FirstRoomListRequest2 request = new FirstRoomListRequest2(roomHandler, context);
            request.handleResponse(hospitalId);
            request.startAsync();
            playProgressDialog(context);
        }
    }

    /**
     * 判断是否有数据输入
     *
     * @return 是否有数据输入
     */
    private boolean hasInput() {
        // True as soon as any one of the six displayed values is non-blank after trimming. Back
        // navigation uses it to choose between a confirm dialog and finishing at once.
        return !TextUtils.isEmpty(nameEdit.getText().toString().trim())
                || !TextUtils.isEmpty(sexText.getText().toString().trim())
                || !TextUtils.isEmpty(hospitalText.getText().toString().trim())
                || !TextUtils.isEmpty(roomText.getText().toString().trim())
                || !TextUtils.isEmpty(illnessText.getText().toString().trim())
                || !TextUtils.isEmpty(titleText.getText().toString().trim());
    }

    /**
     * 更新提交按钮状态
     */
    final void updateSubmitButton() {
        // All six displayed values must be non-blank and at least one speciality must be held in
        // the list, not just shown as text. Failing any of these grays the button out and makes it
        // unclickable.
        if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())
                && !TextUtils.isEmpty(sexText.getText().toString().trim())
                && !TextUtils.isEmpty(hospitalText.getText().toString().trim())
                && !TextUtils.isEmpty(roomText.getText().toString().trim())
                && !TextUtils.isEmpty(illnessText.getText().toString().trim())
                && !TextUtils.isEmpty(titleText.getText().toString().trim())
                && specialities.size() > 0) {
            commitButton.setEnabled(true);
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.login_login_selector);
        } else {
            commitButton.setEnabled(false);
            commitButton.setClickable(false);
            commitButton.setBackgroundResource(R.drawable.common_gray_btn_bg);
        }
    }

    public void applyTextSizes() {
        ScreenUtils.setTextSize(nameLabel, 32);
        ScreenUtils.setTextSize(nameEdit, 32);
        ScreenUtils.setTextSize(sexLabel, 32);
        ScreenUtils.setTextSize(sexText, 32);
        ScreenUtils.setTextSize(hospitalLabel, 32);
        ScreenUtils.setTextSize(hospitalText, 32);
        ScreenUtils.setTextSize(roomLabel, 32);
        ScreenUtils.setTextSize(roomText, 32);
        ScreenUtils.setTextSize(illnessLabel, 32);
        ScreenUtils.setTextSize(illnessText, 32);
        ScreenUtils.setTextSize(titleLabel, 32);
        ScreenUtils.setTextSize(titleText, 32);
        ScreenUtils.setTextSize(remindText, 26);
        ScreenUtils.setTextSize(commitButton, 38);
    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        hospitalLayout.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        illnessLayout.setOnClickListener(this);
        roomLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        nameEdit.addTextChangedListener(new StairCompleteEmojiWatcher(this));
    }

    @Override
    public int getLayoutId() {
        // initData, the pickers and the requests all read context, so this assignment must happen
        // before any of them run.
        context = this;
        return R.layout.activity_stair_complete_doctor_info;
    }

    @Override
    public void initData() {
        helper = new UserPreferencesSource(context);

        // positionItems sets the list order whose indexes become title IDs in onActivityResult.
        // sexItems lists the women string first and the man string second.
        positionItems = context.getResources().getStringArray(R.array.doc_position_item);
        sexItems = new String[]{context.getResources().getString(R.string.women),
                context.getResources().getString(R.string.man)};
        // The profile fetch starts only after helper and both arrays are ready.
        loadDoctorInfo();
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_personal_info_title, true);

        backButton = (Button) findViewById(R.id.btnTitleBack);
        nameLayout = (LinearLayout) findViewById(R.id.layout_complete_info_name);
        nameLabel = (TextView) findViewById(R.id.tv_complete_info_name_label);
        nameEdit = (EditText) findViewById(R.id.et_complete_info_name);
        sexLayout = (LinearLayout) findViewById(R.id.layout_complete_info_sex);
        sexLabel = (TextView) findViewById(R.id.tv_complete_info_sex_label);
        sexText = (TextView) findViewById(R.id.tv_complete_info_sex);
        hospitalLayout = (LinearLayout) findViewById(R.id.layout_complete_info_hospital);
        hospitalLabel = (TextView) findViewById(R.id.tv_complete_info_hospital_label);
        hospitalText = (TextView) findViewById(R.id.tv_complete_info_hospital);
        roomLayout = (LinearLayout) findViewById(R.id.layout_complete_info_room);
        roomLabel = (TextView) findViewById(R.id.tv_complete_info_room_label);
        roomText = (TextView) findViewById(R.id.tv_complete_info_room);
        illnessLayout = (LinearLayout) findViewById(R.id.layout_complete_info_illness);
        illnessLabel = (TextView) findViewById(R.id.tv_complete_info_illness_label);
        illnessText = (TextView) findViewById(R.id.tv_complete_info_illness);
        titleLayout = (LinearLayout) findViewById(R.id.layout_complete_info_doctortitle);
        titleLabel = (TextView) findViewById(R.id.tv_complete_info_doctortitle_label);
        titleText = (TextView) findViewById(R.id.tv_complete_info_doctortitle);
        remindText = (TextView) findViewById(R.id.tv_complete_doctor_info_remind_content);
        commitButton = (Button) findViewById(R.id.btn_completedoctor_info_commit);
        // Runs last because it sizes views that findViewById has just bound.
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        // One full-width params object with height heightPx(100) is shared by all six rows, and
        // each row gets widthPx(20) padding on both sides.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.heightPx(100));
        nameLayout.setLayoutParams(itemParams);
        nameLayout.setPadding(ScreenUtils.widthPx(20), 0, ScreenUtils.widthPx(20), 0);

        sexLayout.setLayoutParams(itemParams);
        sexLayout.setPadding(ScreenUtils.widthPx(20), 0, ScreenUtils.widthPx(20), 0);

        hospitalLayout.setLayoutParams(itemParams);
        hospitalLayout.setPadding(ScreenUtils.widthPx(20), 0, ScreenUtils.widthPx(20), 0);
        roomLayout.setLayoutParams(itemParams);
        roomLayout.setPadding(ScreenUtils.widthPx(20), 0, ScreenUtils.widthPx(20), 0);

        illnessLayout.setLayoutParams(itemParams);
        illnessLayout.setPadding(ScreenUtils.widthPx(20), 0, ScreenUtils.widthPx(20), 0);
        titleLayout.setLayoutParams(itemParams);
        titleLayout.setPadding(ScreenUtils.widthPx(20), 0, ScreenUtils.widthPx(20), 0);

        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.heightPx(80));
        // The submit button is heightPx(80) tall, inset widthPx(30) on each side and heightPx(50)
        // below the rows.
        submitParams.setMargins(ScreenUtils.widthPx(30), ScreenUtils.heightPx(50), ScreenUtils.widthPx(30), 0);
        commitButton.setLayoutParams(submitParams);

        applyTextSizes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled picker leaves every field and ID
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == sexRequest) {
                    Bundle bundle = data.getExtras();
                    sexText.setText(bundle.getString("name"));
                    sexId = bundle.getString("id");
                    updateSubmitButton();
                    //选择职称
                } else if (titleRequest == requestCode) {
                    Bundle bundle = data.getExtras();
                    titleText.setText(bundle.getString("name"));
                    // parseInt throws NumberFormatException if the returned id is not numeric.
                    // Title IDs skip 4: an index above 3 is shifted up by one, so index 4 becomes
                    // ID "5" while index 3 stays "3".
                    int value = Integer.parseInt(bundle.getString("id"));
                    if (value > 3) {
                        value++;
                        doctorTitleId = value + "";
                    } else {
                        doctorTitleId = value + "";
                    }
                    updateSubmitButton();
                    //选择医院
                } else if (hospitalRequest == requestCode) {
                    // Picking the same hospital again keeps the room and specialities. A different
                    // one clears the room ID, the cached room list, the room text, the
                    // specialities and the illness text, since they belonged to the old hospital,
                    // and then fetches the new hospital's rooms.
                    String hosId = data.getStringExtra("hosId");
                    if (!hospitalId.equals(hosId)) {
                        hospitalId = hosId;
                        provinceId = data.getStringExtra("provinceId");
                        cityId = data.getStringExtra("cityId");
                        hospitalText.setText(data.getStringExtra("hosName"));
                        roomId = "";
                        selectedRooms.clear();
                        roomText.setText("");
                        specialities.clear();
                        illnessText.setText("");
                        loadRooms();
                    }
                    updateSubmitButton();
                    //选择二级科室
                } else if (roomRequest == requestCode) {
                    // The room picker returns a HashMap under "data" with "Name" and "roomId"
                    // entries. A null map leaves the room untouched but still re-checks the
                    // button.
                    HashMap room = (HashMap) data.getExtras().getSerializable("data");
                    if (room != null) {
                        roomText.setText((CharSequence) room.get("Name"));
                        String id = (String) room.get("roomId");
                        // The room name is updated in every case. Specialities are cleared only
                        // when the room ID actually changes, because they are chosen per room.
                        if (!roomId.equals(id)) {
                            roomId = id;
                            specialities.clear();
                            illnessText.setText("");
                        }
                    }
                    updateSubmitButton();
                    //选择疾病
                } else if (specialityRequest == requestCode) {
                    Bundle bundle = data.getExtras();
                    specialities.clear();
                    // The returned list replaces the current one, and each ICD name is followed by
                    // a space. For example, items A and B display as "A B ".
                    specialities = (List) bundle.getSerializable("select_speciality");
                    StringBuffer buffer = new StringBuffer();
                    if (specialities.size() == 0 || specialities == null) {
                        illnessText.setText("");
                    } else {
                        for (int i = 0, len = specialities.size(); i < len; i++) {
                            buffer.append(((SpecialityBean) specialities.get(i)).getIcdName() + " ");
                        }
                        illnessText.setText(buffer.toString());
                    }
                    updateSubmitButton();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Back with any field filled shows a confirm dialog whose ensure action is a
        // StairCompleteBackClickListener. With every field blank, the screen finishes at once.
        if (v == backButton) {
            if (hasInput()) {
                StairCompleteBackClickListener btl = new StairCompleteBackClickListener(this);
                setDialogStyle(getString(R.string.complete_doctor_note_content), getString(R.string.note),
                        getString(R.string.cancel), null, getString(R.string.ensure), btl);
            } else {
                finish();
            }

        } else if (v == hospitalLayout) {
            // The hospital result comes back under hospitalRequest with the "hosId", "provinceId",
            // "cityId" and "hosName" extras.
            startActivityForResult(new Intent(context, SelectAreaActivity.class), hospitalRequest);

        } else if (v == roomLayout) {
            // A hospital must be chosen first. If one is chosen but no rooms are cached, the rooms
            // are fetched instead of opening the picker.
            if (TextUtils.isEmpty(hospitalId)) {
                playShortToast(R.string.please_select_hospital);
            } else if (selectedRooms.size() > 0) {
                Intent intent = new Intent(context, MySelectDialogActivity.class);
                Bundle budle = new Bundle();
                // The picker gets the current roomId as old_data_id and is told to match it
                // against each room map's "roomId" key.
                budle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
                budle.putString("old_data_id", roomId);
                budle.putString("id_key", "roomId");
                budle.putString("title", context.getString(R.string.personal_info_my_room_hint));
                budle.putSerializable("data", (Serializable) selectedRooms);
                intent.putExtras(budle);
                startActivityForResult(intent, roomRequest);
            } else {
                loadRooms();
            }

        } else if (v == titleLayout) {
            Intent intent = new Intent(context, MySelectDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", MySelectDialogActivity.TYPE_STRING_ARRAY);
            // With no title yet, the picker receives "-1". Otherwise the stored ID is mapped back
            // to a list index, so ID "5" becomes "4" and ID "3" stays "3", reversing the mapping
            // in onActivityResult.
            int value = -1;
            if (!TextUtils.isEmpty(doctorTitleId)) {
                value = Integer.parseInt(doctorTitleId);
            }
            //大于3的职称ID在本地列表中的下标要减1
            bundle.putString("old_data_id", value > 3 ? value - 1 + "" : value + "");
            bundle.putString("title", context.getString(R.string.personal_info_clinic_professional_hint));
            bundle.putStringArray("data", positionItems);
            intent.putExtras(bundle);
            startActivityForResult(intent, titleRequest);

        } else if (v == illnessLayout) {
            // Specialities depend on the room, so a room is required first. The current list and
            // roomId go to AddSpecialityActivity, which returns the updated list under
            // "select_speciality" with RESULT_OK.
            if (TextUtils.isEmpty(roomId)) {
                playShortToast(R.string.please_select_second_room);
            } else {
                Intent intent = new Intent(context, AddSpecialityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "UpdatePersonalInfoActivity");
                bundle.putSerializable("select_speciality", (Serializable) specialities);
                bundle.putString("roomId", roomId);
                intent.putExtras(bundle);
                startActivityForResult(intent, specialityRequest);
            }

        } else if (v == sexLayout) {
            Intent intent = new Intent(context, MySelectDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", MySelectDialogActivity.TYPE_STRING_ARRAY);
            // The stored sexId is passed as the preselected entry, and the picker's returned "id"
            // replaces it.
            bundle.putString("old_data_id", sexId);
            bundle.putString("title", context.getString(R.string.personal_info_sex_hint));
            bundle.putStringArray("data", sexItems);
            intent.putExtras(bundle);
            startActivityForResult(intent, sexRequest);

        } else if (v == commitButton) {
            // The trimmed name must be 2 to 6 characters long; a 7-character name only shows the
            // too-long toast and sends nothing. No other value is re-checked on click.
            doctorName = nameEdit.getText().toString().trim();
            if (doctorName.length() > 6) {
                playShortToast(R.string.doctor_info_name_too_long_toast);
            } else if (doctorName.length() < 2) {
                playShortToast(R.string.doctor_info_name_too_short_toast);
            } else {
                // The outcome is posted to submitHandler. The illness value sent is the displayed
                // text, trimmed, alongside the speciality list itself.
                DoctorBasePerfectRequest request = new DoctorBasePerfectRequest(submitHandler, context);
                request.setSpecialities(specialities);
                request.setDoctorInfo(doctorName, sexId, provinceId, cityId, hospitalId,
                        roomId, doctorTitleId, illnessText.getText().toString().trim());
                request.startAsync();
                playProgressDialog(context);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same confirm-or-finish choice as the title button, but
        // confirming uses StairCompleteCloseClickListener. The method returns false for every key
        // code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasInput()) {
                StairCompleteCloseClickListener btl = new StairCompleteCloseClickListener(this);
                setDialogStyle(getString(R.string.complete_doctor_note_content), getString(R.string.note),
                        getString(R.string.cancel), null, getString(R.string.ensure), btl);
            } else {
                finish();
            }
        }
        return false;
    }
}
