/*
 * Lets the user choose article categories from a patient list and a doctor list and attach ICD
 * items, then returns both choices to the caller. Selections passed in through the columnList and
 * icdList extras are restored first. The two category lists are then loaded from the server, and
 * the earlier selections are re-checked by matching them against the loaded items. ICD items are
 * edited in a separate search screen and returned through onActivityResult. The confirm button
 * sends back the checked categories, patient ones first, together with the current ICD list.
 */
package com.zenvator.doctor.ui.article;

import model.IcdItem;
import model.ColumnItem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import http.HttpRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.widget.CheckedImageView;
import com.zenvator.widget.FlowLayoutManager;
import com.zenvator.widget.OnItemButtonClickListener;
import com.zenvator.widget.RecyclerItemDecoration;

import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ContactListLoader;

public class ArticleClassifyActivity extends BaseActivity {
    private CheckedImageView patientCheckBox;
    private GridView patientGrid;
    private CheckedImageView doctorCheckBox;
    private GridView doctorGrid;

    private TextView icdSearchView;
    private RecyclerView icdRecyclerView;
    private TextView confirmView;

    private ColumnAdapter patientAdapter, doctorAdapter;

    private ArrayList<ColumnItem> selectedColumns = new ArrayList<>();
    private IcdAdapter icdAdapter;

    /**
     * Returns the members of selectedColumns that equal any loaded item, in selectedColumns order,
     * keeping the selected instances and not the loaded ones. For example, with selected {A, C}
     * and loaded {A, B} the result is {A}. Matching relies on ColumnItem.equals.
     */
    private ArrayList<ColumnItem> filterSelected(List<ColumnItem> items) {
        ArrayList<ColumnItem> checkList = new ArrayList<>();
        for (ColumnItem selected : selectedColumns) {
            for (int i = 0; i < items.size(); i++) {
                if (selected.equals(items.get(i))) {
                    checkList.add(selected);
                    break;
                }
            }
        }
        return checkList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_classify;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        ArrayList<ColumnItem> columns = (ArrayList<ColumnItem>) intent.getSerializableExtra("columnList");
        if (columns != null) {
            selectedColumns.addAll(columns);
        }

        ArrayList<IcdItem> icdList = (ArrayList<IcdItem>) intent.getSerializableExtra("icdList");
        if (icdList != null) {
            icdAdapter.addIcds(icdList);
        }

        // Keeps each group's header box in step with its grid: the box is checked whenever at
        // least one item in that group is checked.
        patientAdapter = new ColumnAdapter(this, new OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                patientCheckBox.setChecked(patientAdapter.getCheckedItems().size() > 0);
            }
        });
        patientGrid.setAdapter(patientAdapter);

        doctorAdapter = new ColumnAdapter(this, new OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                doctorCheckBox.setChecked(doctorAdapter.getCheckedItems().size() > 0);
            }
        });
        doctorGrid.setAdapter(doctorAdapter);
        loadData();
    }

    private void loadData() {
        HttpRequest<Map<String, ArrayList<ColumnItem>>> request = new ContactListLoader(this);
        request.setCallback(new HttpRequest.ResultCallback<Map<String, ArrayList<ColumnItem>>>() {
            @Override
            public void onSuccess(String responseCode, String resultInfo, Map<String, ArrayList<ColumnItem>> datas) {
                // A missing key leaves that grid empty and its header box unchanged; otherwise the
                // grid is filled and the earlier selections in that group are re-checked.
                List<ColumnItem> patientColumns = datas.get("patientList");
                if (patientColumns != null) {
                    patientAdapter.addAll(patientColumns);
                    ArrayList<ColumnItem> checkList = filterSelected(patientColumns);
                    patientAdapter.setCheckedItems(checkList);
                    patientCheckBox.setChecked(!checkList.isEmpty());
                }
                List<ColumnItem> doctorColumns = datas.get("doctorList");
                if (doctorColumns != null) {
                    doctorAdapter.addAll(doctorColumns);
                    ArrayList<ColumnItem> checkList = filterSelected(doctorColumns);
                    doctorAdapter.setCheckedItems(checkList);
                    doctorCheckBox.setChecked(!checkList.isEmpty());
                }
            }

            @Override
            public void onFailure(String responseCode, String resultInfo, int statusCode) {
                // On failure only the server message is shown; the grids stay empty and any
                // earlier selections stay in selectedColumns.
                showToast(resultInfo);
            }
        });
        request.setShowLoading(true);
    }

    @Override
    protected void setListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Rebuilds the selection from both adapters, patient items first, so categories
                // unchecked on this screen are dropped. If nothing is checked the screen stays
                // open with a hint, while an empty ICD list is still accepted.
                selectedColumns.clear();
                selectedColumns.addAll(patientAdapter.getCheckedItems());
                selectedColumns.addAll(doctorAdapter.getCheckedItems());
                if (selectedColumns.isEmpty()) {
                    showToast(R.string.hint_choose_category);
                } else {
                    intent.putExtra("columnList", selectedColumns);
                    intent.putExtra("icdList", icdAdapter.getIcdList());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        icdSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ArticleSearchIcdActivity.class);
                // The current ICD list goes to the search screen so it can start from what is
                // already attached.
                intent.putExtra("icdList", icdAdapter.getIcdList());
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is taken as the ICD search result regardless of requestCode, and the list
        // is cleared first so the returned list replaces rather than extends the current one.
        if (resultCode == RESULT_OK) {//search icd list.
            icdAdapter.clear();
            ArrayList<IcdItem> icdList = (ArrayList<IcdItem>) data.getSerializableExtra("icdList");
            if (icdList != null) icdAdapter.addIcds(icdList);
        }
    }

    @Override
    protected void initViews() {
        setTitleBar(R.string.title_gl_classify, true);

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(R.string.hint_done);
        confirmView.setVisibility(View.VISIBLE);

        patientCheckBox = findViewById(R.id.tv_category_patient);
        patientGrid = findViewById(R.id.gv_category_patient);

        doctorCheckBox = findViewById(R.id.tv_category_doctor);
        doctorGrid = findViewById(R.id.gv_category_doctor);

        icdSearchView = findViewById(R.id.tv_icd_search);
        icdRecyclerView = findViewById(R.id.rv_icd_list);
        FlowLayoutManager manager = new FlowLayoutManager();
        // Spacing of 10 dp, converted to pixels for this device, between ICD chips laid out in a
        // flowing, wrapping arrangement.
        icdRecyclerView.addItemDecoration(new RecyclerItemDecoration(ViewUtils.dp2px(this, 10)));
        icdRecyclerView.setLayoutManager(manager);
        icdAdapter = new IcdAdapter(this);
        icdRecyclerView.setAdapter(icdAdapter);
    }

    /**
     * Array-backed grid adapter that tracks checked items in its own list. A tap toggles the item
     * in that list and redraws; checked state is decided with equals, not by position.
     */
    private static class ColumnAdapter extends ArrayAdapter<ColumnItem> {
        private LayoutInflater inflater;
        private ArrayList<ColumnItem> checkedItems = new ArrayList<>();
        private OnItemButtonClickListener listener;

        private ColumnAdapter(Context context, OnItemButtonClickListener onItemButtonClickListener) {
            super(context, R.layout.item_checkable_text_view);
            inflater = LayoutInflater.from(context);
            listener = onItemButtonClickListener;
        }

        /**
         * Copies the given items into the adapter's own list, so later taps never change the
         * caller's list.
         */
        private void setCheckedItems(ArrayList<ColumnItem> checkedItemList) {
            checkedItems.clear();
            checkedItems.addAll(checkedItemList);
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, not a copy; the confirm handler copies it into selectedColumns.
         */
        public ArrayList<ColumnItem> getCheckedItems() {
            return checkedItems;
        }

        private class ColumnViewHolder {
            CheckedTextView checkedTextView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final ColumnViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ColumnViewHolder();
                view = inflater.inflate(R.layout.item_checkable_text_view, parent, false);
                viewHolder.checkedTextView = view.findViewById(R.id.tv_item);
                view.setTag(viewHolder);
                ViewUtils.initView(view);
            } else {
                view = convertView;
                viewHolder = (ColumnViewHolder) view.getTag();
            }
            final ColumnItem item = getItem(position);
            viewHolder.checkedTextView.setText(item.getColumnName());
            // contains uses equals, so preselected instances from the intent still show as checked
            // against the freshly loaded items.
            viewHolder.checkedTextView.setChecked(checkedItems.contains(item));

            // The listener is set again on every bind because recycled views must capture the item
            // now shown. The toggle reads the displayed state, then redraws and informs the
            // activity so the header box updates.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewHolder.checkedTextView.isChecked()) {
                        checkedItems.remove(item);
                    } else {
                        checkedItems.add(item);
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemButtonClick(view, position);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Holds the attached ICD items for the flow list; each row's delete button removes its item.
     */
    public class IcdAdapter extends RecyclerView.Adapter<IcdAdapter.IcdViewHolder> {
        private LayoutInflater inflater;
        private ArrayList<IcdItem> icdList = new ArrayList<>();

        private IcdAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null list is ignored, and duplicates are not filtered, so adding the same items twice
         * shows them twice.
         */
        public void addIcds(List<IcdItem> icds) {
            if (icds == null) return;
            icdList.addAll(icds);
            notifyDataSetChanged();
        }

        public void clear() {
            icdList.clear();
            notifyDataSetChanged();
        }

        public ArrayList<IcdItem> getIcdList() {
            return icdList;
        }

        /**
         * Returns null for a position at or past the end instead of throwing, so a stale position
         * removes nothing unless the list holds a null.
         */
        public IcdItem getIcd(int pos) {
            return pos < icdList.size() ? icdList.get(pos) : null;
        }

        /**
         * Removes the first element equal to icd.
         */
        public void removeIcd(IcdItem icd) {
            icdList.remove(icd);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(IcdViewHolder holder, int position) {
            holder.titleView.setText(icdList.get(position).getIcdName());
        }

        @Override
        public IcdViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(R.layout.item_icd_delete, viewGroup, false);
            final IcdViewHolder holder = new IcdViewHolder(view);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's current position, so deletes stay correct
                    // after earlier rows were removed.
                    removeIcd(getIcd(holder.getLayoutPosition()));
                }
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            return icdList.size();
        }

        class IcdViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private ImageView deleteButton;

            private IcdViewHolder(View view) {
                super(view);
                ViewUtils.initView(view);
                titleView = view.findViewById(R.id.tv_icd_name);
                deleteButton = view.findViewById(R.id.iv_icd_delete);
            }
        }
    }
}
