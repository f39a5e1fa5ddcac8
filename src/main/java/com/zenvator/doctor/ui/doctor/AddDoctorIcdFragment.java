/*
 * Loads the ICD category list and shows each category's name with a people count in parentheses.
 * loadData replaces the adapter's rows on success and shows a toast on failure. After each
 * request, the post-request listener invalidates the empty layout so it redraws. The first load
 * passes needDialog false, and the empty layout's network-broken action retries with true. Item
 * taps go to the listener that was set through setOnItemClickListener before initListener ran.
 */
package com.zenvator.doctor.ui.doctor;

import model.IcdItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import http.HttpRequest;

import com.zenvator.base.BaseFragment;
import com.zenvator.doctor.R;
import com.zenvator.widget.EmptyLayout;

import util.ViewUtils;

import java.util.List;

import api.IcdListRequest;

/**
 * ICD分类列表
 */
public class AddDoctorIcdFragment extends BaseFragment{

    private ListView listView;
    private EmptyLayout emptyLayout;

    private IcdAdapter adapter;

    private void loadData(boolean needDialog) {
        HttpRequest<List<IcdItem>> request = new IcdListRequest(getContext());
        request.setResultCallback(new HttpRequest.ResultCallback<List<IcdItem>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int requestType) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String responseCode, String responseMsg, List<IcdItem> response) {

                // Clearing before addAll means a retry replaces the rows instead of duplicating
                // them.
                adapter.clear();
                adapter.addAll(response);

            }
        });

        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPost() {
                // Forces the empty layout to redraw once the request is over.
                emptyLayout.invalidate();
            }
        });
        request.execute(needDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_icd_list;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.dr_list);
        emptyLayout = (EmptyLayout) findViewById(R.id.dr_empty_layout);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        adapter = new IcdAdapter(getContext());
        listView.setAdapter(adapter);

        loadData(false);

    }

    @Override
    protected void initListener() {

        listView.setOnItemClickListener(onItemClickListener);

        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * getView is overridden, so rows are inflated here from item_icd_select rather than by
     * ArrayAdapter itself.
     */
    private static class IcdAdapter extends ArrayAdapter<IcdItem> {

        private LayoutInflater inflater;

        private IcdAdapter(Context context) {
            super(context, R.layout.item_icd_select);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // A row is inflated only when no recycled view is passed in. The holder keeps both
            // TextViews in the view's tag, so a recycled row skips the findViewById lookups.
            if(view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_icd_select,parent,false);
                holder.nameView = (TextView) view.findViewById(R.id.ipc_name);
                holder.countView = (TextView) view.findViewById(R.id.ipc_people_count);
                view.setTag(holder);
                ViewUtils.bind(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            IcdItem bean = getItem(position);
            holder.nameView.setText(bean.getIcdName());

            // The count is formatted with the people_count string and then wrapped in full-width
            // parentheses. For example, a count of 12 gives the formatted text placed between （
            // and ）.
            String countStr = "（" + getContext().getString(R.string.people_count,
                    bean.getPeopleCount()) + "）";
            holder.countView.setText(countStr);
            return view;
        }

        /**
         * Caches the two text views of one row so they can be reused across recycled views.
         */
        private class ViewHolder {
            TextView nameView;
            TextView countView;

        }
    }
}
