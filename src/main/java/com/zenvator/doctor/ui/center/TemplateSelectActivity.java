/*
 * Shows the templates found under "ZiXun" in the template list response as a selectable list.
 * initData starts the list request, built with the handler, and shows a progress dialog.
 * showTemplates maps each entry to a TemplateBean, keeps those with non-empty content and hands
 * them to a TemplateSelectAdapter on the list view. Item clicks go to a TemplateItemClickListener
 * built with this activity.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.TemplateBean;
import com.zenvator.doctor.request.TemplateListRequest;
import com.zenvator.doctor.ui.adapter.TemplateSelectAdapter;
import com.zenvator.doctor.utils.JsonBeanMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateSelectActivity extends MobileMedicalActivity {
    private ListView listView;
    private Context context;
    /**
     * Holds the TemplateBean objects added by showTemplates and is the same list handed to the
     * adapter.
     */
    List templates = new ArrayList();
    TemplateSelectAdapter adapter;
    @SuppressLint("HandlerLeak")
    Handler handler = new TemplateSelectHandler(this);

    /**
     * 显示模板
     */
    final void showTemplates(String responseJSON) {
        // A missing "ZiXun" key makes templateArr null, so the loop throws and the exception is
        // caught; then the empty-data toast is shown instead of the list. templates is never cleared, so a
        // second call appends duplicates.
        try {
            JSONObject obj = new JSONObject(responseJSON);
            JSONArray templateArr = obj.optJSONArray("ZiXun");
            TemplateBean template = null;

            for (int i = 0; i < templateArr.length(); i++) {
                // Entries that fail to map to a bean, or whose content is empty, are skipped.
                template = JsonBeanMapper.jsonToObject(templateArr.optJSONObject(i), TemplateBean.class);
                
                if (template != null && !TextUtils.isEmpty(template.getContent())) {
                    templates.add(template);
                }
            }

            // When nothing was kept, a toast is shown and the list view is left without an
            // adapter.
            if (templates.size() == 0) {
                Toast.makeText(this, context.getResources().getString(R.string.templateselect_data_null_toast), 5).show();
                return;
            }

            // A new adapter is set on the list view before its items are filled, and
            // notifyDataSetChanged then redraws the rows.
            adapter = new TemplateSelectAdapter(context);
            listView.setAdapter(adapter);
            adapter.setItems(templates);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, context.getResources().getString(R.string.templateselect_data_null_toast), Toast.LENGTH_SHORT).show();
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new TemplateItemClickListener(this);
    @Override
    public void bindListener() {
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getLayoutId() {
        // context is assigned here and used by initData and showTemplates, so this has to run
        // before them.
        context = this;
        return R.layout.activity_templateselect;
    }

    @Override
    public void initData() {
        TemplateListRequest request = new TemplateListRequest(context, handler);
        request.execute();
        this.playProgressDialog(context);
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_templateselect_title,true);
        listView = (ListView)findViewById(R.id.lvTemplateselect);

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
    }
}
