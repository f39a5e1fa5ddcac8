/*
 * Loads the doctor's service settings, lets the doctor turn each of four services on or off with a
 * price, and saves them back. initView builds holders for the four service rows, keyed by type
 * code. initData fetches the current values and binds status, price and listeners into those
 * holders, and the save button reads the same holders to build the request. Three pack-type
 * markers show which platform package types are opened, first from the fetched data and later from
 * the result PlatPkgListActivity returns. A changed flag, set by price edits and checkbox toggles,
 * makes back ask before leaving.
 */
package com.zenvator.doctor.ui.center.serviceset;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.ServiceInfo;
import com.zenvator.widget.CheckedImageView;
import com.zenvator.widget.SimpleTextWatcher;

import http.HttpRequest;

import dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.SaveServiceInfoRequest;
import request.ServiceInfoRequest;

import login.LoginChecker;

/**
 * 服务设置
 */
public class ServiceInfoActivity extends BaseActivity {

    /**
     * 服务类型
     */
    private static final int SERVICE_TYPES[] = new int[]{2, 5, 4, 3};
    /**
     * Pack type codes for the first three children of packTypeContainer, in the same 2, 1, 0 order
     * the add screen uses for its radio buttons.
     */
    private static final String PACK_TYPE_KEYS[] = new String[]{"2", "1", "0"};
    private View packListEntry;
    private TextView saveButton;
    private View tipView;

    private ViewGroup packTypeContainer;
    // 无开通套餐后的提示语
    private TextView emptyHint;
    private ViewGroup serviceContainer;
    /**
     * Holders keyed by String.valueOf of the service type code, matching the type strings in the
     * fetched service list.
     */
    private Map<String, ServiceItemHolder> serviceViews = new HashMap<>();

    private boolean changed;
    private ChangeWatcher changeWatcher = new ChangeWatcher();

    @Override
    protected void initView() {
        initTitleBar(R.string.doctor_service_setting, true);
        saveButton = findViewById(R.id.nav_function);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.doctor_save);

        tipView = findViewById(R.id.service_tip);
        serviceContainer = findViewById(R.id.service_item_container);
        // Expects four rows in SERVICE_TYPES order; row 3 gets a fixed title, the others a config
        // name by type code.
        for (int i = 0; i < 4; i++) {
            View itemView = serviceContainer.getChildAt(i);
            ServiceItemHolder holder = new ServiceItemHolder();
            holder.title = itemView.findViewById(R.id.pack_type_name);
            holder.container = itemView.findViewById(R.id.service_info_layout);
            holder.priceEdit = itemView.findViewById(R.id.service_price);
            holder.checkBox = itemView.findViewById(R.id.pack_type_check_box);
            if (i == 3) {
                // 在线开方
                holder.title.setText(R.string.e_prescription);
            } else {
                holder.title.setText(getConfig().getTypeName(SERVICE_TYPES[i]));
            }
            serviceViews.put(String.valueOf(SERVICE_TYPES[i]), holder);
        }

        packListEntry = findViewById(R.id.pack_list_entry);
        packTypeContainer = findViewById(R.id.pack_type_container);
        emptyHint = findViewById(R.id.pack_empty_hint);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_info;
    }

    @Override
    protected void initData() {
        HttpRequest<ServiceInfo> request = new ServiceInfoRequest(this);
        request.setResultCallback(new HttpRequest.ResultCallback<ServiceInfo>() {
            @Override
            public void onFailure(String code, String message, int requestCode) {
                // 2007 sends the user to login and 2001 shows the message; any other code does
                // nothing here.
                switch (requestCode) {
                    case 2007:
                        LoginChecker.startLogin(ServiceInfoActivity.this, true);
                        break;
                    case 2001:
                        showError(message);
                        break;
                }
            }

            @Override
            public void onSuccess(String code, String message, ServiceInfo data) {
                // Only services present in the response get their state and listeners bound; rows
                // missing from it get no listeners.
                for (ServiceInfo.ServiceItem srv : data.getSrvList()) {
                    final ServiceItemHolder holder = serviceViews.get(srv.getType());
                    boolean enabled = "1".equals(srv.getStatus());
                    holder.container.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
                    // Price and tick are set before their listeners are attached, so loading the
                    // data does not mark the form changed.
                    holder.priceEdit.setText(srv.getPrice());
                    // 设置监听
                    holder.priceEdit.addTextChangedListener(changeWatcher);
                    holder.checkBox.setChecked(enabled);
                    holder.checkBox.setOnCheckedChangeListener(new CheckedImageView.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CheckedImageView view, boolean isChecked) {
                            changed = true;
                            holder.container.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                            if (isChecked) {
                                showSoftInput(holder.priceEdit);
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
                }

                List<String> packTypeList = data.getPackTypeList();
                for (int i = 0; i < 3; i++) {
                    View view = packTypeContainer.getChildAt(i);
                    // E.g. a list of ["1"] shows only child 1 and hides children 0 and 2.
                    view.setVisibility(packTypeList.contains(PACK_TYPE_KEYS[i]) ? View.VISIBLE : View.GONE);
                }

                // 没有已开通套餐
                emptyHint.setVisibility(packTypeList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initListener() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveServiceInfoRequest request = new SaveServiceInfoRequest(ServiceInfoActivity.this);
                List<ServiceInfo.ServiceItem> list = new ArrayList<>();
                // All four rows are sent, ticked or not, with status "1" or "0". A ticked row with
                // an empty price aborts the save with a warning, while an unticked row's price is
                // sent as typed.
                for (int i = 0; i < 4; i++) {
                    ServiceItemHolder holder = serviceViews.get(String.valueOf(SERVICE_TYPES[i]));
                    String price = holder.priceEdit.getText().toString();
                    boolean enabled = holder.checkBox.isChecked();
                    if (enabled && TextUtils.isEmpty(price)) {
                        showWarning(R.string.service_price_warn);
                        return;
                    }
                    ServiceInfo.ServiceItem item = new ServiceInfo.ServiceItem();
                    item.setPrice(price);
                    item.setStatus(enabled ? "1" : "0");
                    item.setType(String.valueOf(SERVICE_TYPES[i]));
                    list.add(item);
                }
                request.setParams(list);
                request.setResultCallback(new HttpRequest.ResultCallback<Void>() {
                    @Override
                    public void onFailure(String code, String message, int requestCode) {
                        showError(message);
                    }

                    @Override
                    public void onSuccess(String code, String message, Void data) {
                        // Leaves on success without setting a result.
                        showError(message);
                        finish();
                    }
                });
                request.execute(true);
            }
        });

        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), LoadUrlActivity.class);
                intent.putExtra("title", getString(R.string.service_tip_title));
                // The help page address is the configured ip_port value followed directly by the
                // page path.
                String ipPort = getConfig().getValue("ip_port");
                intent.putExtra("url", ipPort + "yibao-h5/doctorServiceTip");
                startActivity(intent);
            }
        });

        // 平台套餐列表入口
        packListEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), PlatPkgListActivity.class);
                // The list screen sets RESULT_OK with its active pack types after each successful
                // load, and onActivityResult uses them to refresh the markers.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same marker update as in initData, using the packTypeList extra from the list screen.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> packTypeList = data.getStringArrayListExtra("packTypeList");
            for (int i = 0; i < 3; i++) {
                View view = packTypeContainer.getChildAt(i);
                view.setVisibility(packTypeList.contains(PACK_TYPE_KEYS[i]) ? View.VISIBLE : View.GONE);
            }

            // 没有已开通套餐
            emptyHint.setVisibility(packTypeList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Same confirm-before-leaving rule as the add screen: only the positive button finishes.
        if (changed) {
            DialogUtils.showConfirmDialog(this,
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
     * View references of one service row; container holds the price input and is INVISIBLE while
     * the service is off.
     */
    private class ServiceItemHolder {
        TextView title;
        View container;
        EditText priceEdit;
        CheckedImageView checkBox;
    }

    /**
     * Attached to each fetched price field; any edit marks the form changed.
     */
    private class ChangeWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changed = true;
        }
    }
}
