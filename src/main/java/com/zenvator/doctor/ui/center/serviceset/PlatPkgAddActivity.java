/*
 * Builds a form for creating a platform package: the user picks one of up to three package types
 * not yet opened, enters a name, a price and an end date, and ticks service items, giving each
 * ticked item a count. initView wires the five item rows and stores them in itemViews, keyed by
 * type code. initData hides the types the caller reports as already opened. submit reads the same
 * rows back, validates them and uploads the package. A shared changed flag, set by text watchers,
 * checkbox toggles and date picks, decides whether leaving asks for confirmation, and a successful
 * upload returns RESULT_OK.
 */
package com.zenvator.doctor.ui.center.serviceset;

import bean.PlatPackage;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.CheckedImageView;
import com.zenvator.widget.SimpleTextWatcher;

import dialog.DatePickerUtils;
import dialog.DialogUtils;

import http.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.OssUploader;

/**
 * 新增平台套餐
 */
public class PlatPkgAddActivity extends BaseActivity {

    /**
     * Type codes of the five item rows, in the order the rows sit in itemContainer. Index i names
     * row i in both initView and submit, and the codes as strings are the itemViews keys and the
     * type values sent upstream.
     */
    private static final int[] PACK_TYPES = new int[]{2, 5, 4, 41, 3};

    private TextView submitButton;
    private RadioGroup typeGroup;
    private TextView typeHint;
    private EditText nameEdit, priceEdit;
    private TextView dateText;
    private ViewGroup itemContainer;

    /**
     * True once the user edits any field, toggles an item or picks a valid date; onBackPressed
     * uses it to ask before discarding.
     */
    private boolean changed;
    // 已选择的时间
    private long selectedTime;

    /**
     * One holder per item row, keyed by String.valueOf of its type code, e.g. "41" for row 3;
     * submit looks rows up by the same key.
     */
    private Map<String, PackItemHolder> itemViews = new HashMap<>();
    private ChangeWatcher changeWatcher = new ChangeWatcher();

    @Override
    protected void initView() {
        initTitleBar(R.string.plat_pack_add, true);

        submitButton = findViewById(R.id.nav_function);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(R.string.doctor_save);

        typeGroup = findViewById(R.id.pack_type_group);
        typeHint = findViewById(R.id.pack_type_hint);
        nameEdit = findViewById(R.id.pack_name);
        priceEdit = findViewById(R.id.pack_price);
        dateText = findViewById(R.id.pack_end_time);
        itemContainer = findViewById(R.id.pack_item_container);

        // Expects itemContainer to hold at least five children laid out in PACK_TYPES order. Every
        // row starts ticked.
        for (int i = 0; i < 5; i++) {
            View itemView = itemContainer.getChildAt(i);
            PackItemHolder holder = new PackItemHolder();
            holder.title = itemView.findViewById(R.id.pack_type_name);
            holder.container = itemView.findViewById(R.id.pack_type_count_layout);
            holder.countEdit = itemView.findViewById(R.id.pack_type_count_edit);
            holder.countEdit.addTextChangedListener(changeWatcher);
            holder.checkBox = itemView.findViewById(R.id.pack_type_check_box);
            // Set before the listener below is attached, so this initial tick does not mark the
            // form as changed.
            holder.checkBox.setChecked(true);

            // 绑定check监听事件
            holder.checkBox.setOnCheckedChangeListener(new CheckedImageView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CheckedImageView view, boolean isChecked) {
                    changed = true;
                    // INVISIBLE rather than GONE keeps the row's space, so unticking does not
                    // shift the layout.
                    holder.container.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    if (isChecked) {
                        showSoftInput(holder.countEdit);
                    } else {
                        hideKeyboard();
                    }
                }
            });

            // 点击切换checked状态
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.checkBox.toggle();
                }
            });

            // Rows 2 to 4 use fixed string titles; rows 0 and 1 take names from the config by type
            // code (2 and 5).
            switch (i) {
                case 2:
                    holder.title.setText(R.string.pack_type_no_call);
                    break;
                case 3:
                    holder.title.setText(R.string.pack_type_no_book);
                    break;
                case 4:
                    holder.title.setText(R.string.pack_type_no_public);
                    break;
                default:
                    holder.title.setText(getConfig().getTypeName(PACK_TYPES[i]));
                    break;
            }

            // 缓存视图
            itemViews.put(String.valueOf(PACK_TYPES[i]), holder);
        }
    }

    @Override
    protected void initData() {
        // 已经开通过的类型
        ArrayList<String> typeList = getIntent().getStringArrayListExtra("packTypeList");
        // The first three children of typeGroup map to package types 2, 1 and 0 (type = 2 - i),
        // matching the ids handled in the checked-change listener. Types already in the caller's
        // list are hidden, and the first remaining one is checked and its hint shown. For example,
        // with "2" already opened, child 0 hides and child 1 (type 1) is selected.
        for (int i = 0; i < 3; i++) {
            View view = typeGroup.getChildAt(i);
            int type = 2 - i;
            if (typeList.contains(String.valueOf(type))) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                // -1 means nothing is checked yet, so only the first visible child gets selected.
                if (typeGroup.getCheckedRadioButtonId() == -1) {
                    typeGroup.check(view.getId());
                    typeHint.setText(FormatUtils.getArrayItem(this, R.array.array_pkg_type, type));
                }
            }
        }
    }

    @Override
    protected void initListener() {
        // 提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // 选择套餐类型
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Maps the checked button to its index in array_pkg_type; any other id clears the
                // hint.
                int type;
                switch (id) {
                    case R.id.pack_type_app:
                        type = 0;
                        break;
                    case R.id.pack_type_p2p:
                        type = 1;
                        break;
                    case R.id.pack_type_video:
                        type = 2;
                        break;
                    default:
                        type = -1;
                        break;
                }
                String hint = "";
                if (type >= 0) {
                    hint = FormatUtils.getArrayItem(radioGroup.getContext(), R.array.array_pkg_type, type);
                }
                typeHint.setText(hint);
            }
        });

        // 选择结束时间
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerUtils.showDatePicker(view.getContext(), dateText.getText().toString(), new DatePickerUtils.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(long timeValue) {
                        // Dates before the start of today are refused with a warning and leave
                        // selectedTime unchanged.
                        if (timeValue < DateUtils.getTodayStart()) {
                            showWarning(R.string.pack_end_time_hint);
                        } else {
                            changed = true;
                            selectedTime = timeValue;
                            dateText.setText(DateUtils.formatDate(selectedTime));
                        }
                    }
                });
            }
        });

        // 监听文本改变
        nameEdit.addTextChangedListener(changeWatcher);
        priceEdit.addTextChangedListener(changeWatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plat_pkg_add;
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, only the positive button of the confirm dialog finishes the
        // activity; any other button keeps the user on the form.
        if (changed) {
            DialogUtils.showConfirmDialog(PlatPkgAddActivity.this,
                    getString(R.string.exit_edit_hint),
                    getString(R.string.doctor_cancel),
                    getString(R.string.exit_edit_ok),
                    getString(R.string.takecall_info),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                finish();
                            }
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        String type;
        // Falls back to "2" for any id other than the app and p2p buttons, which covers the video
        // button and no selection.
        switch (typeGroup.getCheckedRadioButtonId()) {
            case R.id.pack_type_app:
                type = "0";
                break;
            case R.id.pack_type_p2p:
                type = "1";
                break;
            default:
                type = "2";
                break;
        }

        // Checks run in the order name, price, end date, items; the first failure shows its
        // warning and stops without sending anything.
        String packName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(packName)) {
            showWarning(R.string.pack_name_hint);
            return;
        }
        String price = priceEdit.getText().toString();
        // A price whose toInt result is 0, with 0 as the fallback, is refused; the text itself is
        // sent as typed.
        if (FormatUtils.toInt(price, 0) == 0) {
            showWarning(R.string.pack_price_hint);
            return;
        }
        // Zero means no date was ever accepted, since the picker only stores days from today on.
        if (selectedTime == 0L) {
            showWarning(R.string.pack_end_time_hint);
            return;
        }
        List<PlatPackage.PackItem> typeList = new ArrayList<>();
        // Only ticked rows become items, and each needs a non-zero count. For example, ticking
        // rows 0 and 3 with counts 10 and 2 yields items (type "2", count "10") and (type "41",
        // count "2").
        for (int i = 0; i < 5; i++) {
            PackItemHolder holder = itemViews.get(String.valueOf(PACK_TYPES[i]));
            if (holder.checkBox.isChecked()) {
                String count = holder.countEdit.getText().toString();
                if (FormatUtils.toInt(count, 0) == 0) {
                    showWarning(R.string.pack_type_count_hint);
                    return;
                }
                PlatPackage.PackItem typeItem = new PlatPackage.PackItem();
                typeItem.setCount(count);
                typeItem.setType(String.valueOf(PACK_TYPES[i]));
                typeList.add(typeItem);
            }
        }
        // Unticking every row leaves the list empty, which is refused.
        if (typeList.isEmpty()) {
            showWarning(R.string.pack_item_empty_hint);
            return;
        }

        OssUploader uploader = new OssUploader(this);
        // Moves the chosen day to 23:59:59.999 so the package covers the whole end date, then
        // formats it as a date-time string.
        Calendar cal = DateUtils.getCalendar();
        cal.setTimeInMillis(selectedTime);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        uploader.setParams(type, packName, price, DateUtils.formatDateTime(cal.getTimeInMillis()), typeList);
        uploader.setResultCallback(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onFailure(String code, String message, int requestCode) {
                showError(message);
            }

            @Override
            public void onSuccess(String code, String message, Void data) {
                showError(message);
                // RESULT_OK tells the list screen to reload.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        uploader.execute(true);
    }

    /**
     * View references of one item row; container holds the count input and is hidden while the row
     * is unticked.
     */
    private class PackItemHolder {
        TextView title;
        EditText countEdit;
        CheckedImageView checkBox;
        View container;
    }

    /**
     * Marks the form changed on any text change in the name, price or count fields.
     */
    private class ChangeWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changed = true;
        }
    }
}
