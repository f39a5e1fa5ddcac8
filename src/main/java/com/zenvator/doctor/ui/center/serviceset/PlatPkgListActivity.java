/*
 * Shows the doctor's platform packages fetched from the server and reports the types of the active
 * ones back to whoever started it. On each success, loadData fills the PackAdapter, sets RESULT_OK
 * with a packTypeList extra holding the pack type of every status-1 package, and reveals the add
 * button. The add button passes the same list to PlatPkgAddActivity, which hides those types; a
 * RESULT_OK coming back from it triggers another loadData. Each list row shows the package's
 * fields and only the service rows its type list names.
 */
package com.zenvator.doctor.ui.center.serviceset;

import bean.PlatPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import http.HttpRequest;

import util.ViewUtils;

import config.ActionNames;

import request.PlatPkgListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台套餐列表
 */
public class PlatPkgListActivity extends BaseActivity {

    private TextView addButton;
    private ListView listView;
    private EmptyLayout emptyLayout;

    private PackAdapter adapter;

    @Override
    protected void initView() {
        initTitleBar(R.string.plat_pkg_title, true);

        addButton = findViewById(R.id.nav_function);
        // Text is set here but visibility is left to loadData.
        addButton.setText(R.string.add_new);

        listView = findViewById(R.id.pack_list);
        emptyLayout = findViewById(R.id.pack_list_empty);
        // The empty layout shows while the adapter has no items, and its net-broken click reloads.
        listView.setEmptyView(emptyLayout);

        // Hidden header and footer views, added as not selectable.
        View header = new View(this);
        header.setVisibility(View.GONE);
        listView.addHeaderView(header, null, false);
        View footer = new View(this);
        footer.setVisibility(View.GONE);
        listView.addFooterView(footer, null, false);
    }

    @Override
    protected void initData() {
        adapter = new PackAdapter(this);
        listView.setAdapter(adapter);

        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Called from initData, from the empty layout's retry click and after a package is added.
        HttpRequest<List<PlatPackage>> request = new PlatPkgListRequest(this);
        request.setResultCallback(new HttpRequest.ResultCallback<List<PlatPackage>>() {
            @Override
            public void onFailure(String code, String message, int requestCode) {
                showError(message);
            }

            @Override
            public void onSuccess(String code, String message, List<PlatPackage> data) {
                // Replaces all rows with the new response rather than appending to them.
                adapter.clear();
                adapter.addAll(data);
                Intent intent = new Intent();
                ArrayList<String> typeList = new ArrayList<>();
                // Only packages with status 1 count as opened; e.g. type "2" with status 1 and
                // type "0" with status 0 yield ["2"].
                for (PlatPackage item : data) {
                    if (item.getStatus() == 1) {
                        typeList.add(item.getPackType());
                    }
                }
                intent.putStringArrayListExtra("packTypeList", typeList);
                // Set again on every successful load, so the result the caller receives reflects
                // the latest list.
                setResult(Activity.RESULT_OK, intent);

                // 获取到已开通套餐以后再显示按钮
                addButton.setVisibility(View.VISIBLE);
            }
        });
        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Redraws the empty layout from the post-request hook, after success or failure.
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected void initListener() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recounts active types from the adapter's current items; more than two active
                // types blocks adding with a warning.
                ArrayList<String> typeList = new ArrayList<>();
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    PlatPackage item = adapter.getItem(i);
                    if (item.getStatus() == 1) {
                        typeList.add(item.getPackType());
                    }
                }
                if (typeList.size() > 2) {
                    showWarning(R.string.plat_pkg_no_add);
                    return;
                }
                Intent intent = new Intent(view.getContext(), PlatPkgAddActivity.class);
                intent.putStringArrayListExtra("packTypeList", typeList);
                // onActivityResult reloads on RESULT_OK whatever the request code.
                startActivityForResult(intent, 0);
            }
        });

        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plat_pkg_list;
    }

    private static class PackAdapter extends ArrayAdapter<PlatPackage> {

        /**
         * Same type codes and order as the add screen's item rows; row i in pack_item_container
         * belongs to PACK_TYPES[i].
         */
        private static final int[] PACK_TYPES = new int[]{2, 5, 4, 41, 3};
        private LayoutInflater inflater;
        private ActionNames typeNames;

        private PackAdapter(Context context) {
            super(context, R.layout.plat_pkg_list_item);
            inflater = LayoutInflater.from(context);
            typeNames = ActionNames.getInstance();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A new row builds its holder once: each of the five type rows gets its level icon (0
            // to 4) and a fixed or config title, and the rows go into a map keyed by type code,
            // stored on the container's tag. Recycled rows reuse both tags.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.plat_pkg_list_item, parent, false);
                holder = new ItemHolder();
                holder.typeText = convertView.findViewById(R.id.pack_type);
                holder.statusText = convertView.findViewById(R.id.pack_status);
                holder.hintText = convertView.findViewById(R.id.pack_type_hint);
                holder.priceText = convertView.findViewById(R.id.pack_price_text);
                holder.peopleText = convertView.findViewById(R.id.pack_people);
                holder.endTimeText = convertView.findViewById(R.id.pack_end_time);
                holder.typeContainer = convertView.findViewById(R.id.pack_item_container);

                Map<String, PackTypeHolder> typeViews = new HashMap<>();
                for (int i = 0; i < 5; i++) {
                    PackTypeHolder typeHolder = new PackTypeHolder();
                    typeHolder.root = holder.typeContainer.getChildAt(i);
                    typeHolder.levelIcon = typeHolder.root.findViewById(R.id.pack_level);
                    typeHolder.typeName = typeHolder.root.findViewById(R.id.pack_type_name);
                    typeHolder.countText = typeHolder.root.findViewById(R.id.pack_type_count);
                    typeHolder.levelIcon.setImageLevel(i);
                    switch (i) {
                        case 2:
                            typeHolder.typeName.setText(R.string.pack_type_no_call);
                            break;
                        case 3:
                            typeHolder.typeName.setText(R.string.pack_type_no_book);
                            break;
                        case 4:
                            typeHolder.typeName.setText(R.string.pack_type_no_public);
                            break;
                        default:
                            typeHolder.typeName.setText(typeNames.getTypeName(PACK_TYPES[i]));
                            break;
                    }
                    typeViews.put(String.valueOf(PACK_TYPES[i]), typeHolder);
                }
                holder.typeContainer.setTag(typeViews);

                convertView.setTag(holder);
                ViewUtils.setupView(convertView);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            PlatPackage item = getItem(position);
            // The pack type text is parsed to an index into the type string arrays, with 0 as the
            // toInt fallback.
            int type = FormatUtils.toInt(item.getPackType(), 0);
            holder.typeText.setText(FormatUtils.getArrayItem(getContext(), R.array.array_plat_type_1, type));
            holder.statusText.setText(FormatUtils.getArrayItem(getContext(), R.array.array_plat_status, item.getStatus()));
            // The status text is enabled only for status 1.
            holder.statusText.setEnabled(item.getStatus() == 1);
            holder.hintText.setText(getContext().getString(R.string.plat_pkg_item_hint, FormatUtils.getArrayItem(getContext(), R.array.array_pkg_type, type)));
            holder.priceText.setText(FormatUtils.formatPrice(getContext(), item.getPackPrice(), R.string.pack_item_price));
            // Shows people count over patient count; e.g. 3 and 20 give "3/20" inside the
            // pack_item_people string.
            holder.peopleText.setText(getContext().getString(R.string.pack_item_people, item.getPeopleCount() + "/" + item.getPatientCount()));
            holder.endTimeText.setText(DateUtils.formatDateText(item.getEndTime()));

            // All five type rows are hidden first because a recycled view keeps the previous
            // item's visibility. Then only the types in this package's list are shown, each with
            // its count.
            for (int i = 0; i < 5; i++) {
                holder.typeContainer.getChildAt(i).setVisibility(View.GONE);
            }
            Map<String, PackTypeHolder> typeViews = (Map<String, PackTypeHolder>) holder.typeContainer.getTag();
            for (PlatPackage.PackItem typeItem : item.getTypeList()) {
                PackTypeHolder typeHolder = typeViews.get(typeItem.getType());
                typeHolder.root.setVisibility(View.VISIBLE);
                typeHolder.countText.setText(getContext().getString(R.string.pack_item_type_count, String.valueOf(typeItem.getCount())));
            }
            return convertView;
        }

        /**
         * Cached views of one list row, stored as the row's tag.
         */
        private class ItemHolder {
            TextView typeText;
            TextView statusText;
            TextView hintText;
            TextView priceText;
            TextView peopleText;
            TextView endTimeText;
            ViewGroup typeContainer;
        }

        /**
         * Views of one service-type row inside a list row.
         */
        private class PackTypeHolder {
            View root;
            ImageView levelIcon;
            TextView typeName;
            TextView countText;
        }
    }
}
