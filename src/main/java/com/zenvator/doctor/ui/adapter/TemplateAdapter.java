/*
 * Binds a list of TemplateBean objects to rows inflated from view_template and shows each
 * template's content after its 1-based position. getView fills and tags a TemplateViewHolder only
 * when it inflates a new row. When the list hands back a recycled row, getView reuses the tagged
 * holder, so only the text is set again on each call.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.TemplateBean;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends BaseAdapter {
    private Context context;
    private List items = new ArrayList();
    private LayoutInflater inflater;

    public TemplateAdapter(Context userSetFragment) {
        context = userSetFragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and does not notify, so notifyDataSetChanged must
     * follow for the list to redraw; null makes getCount throw.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {

        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TemplateViewHolder(this);
            convertView = inflater.inflate(R.layout.view_template, null);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tvItemTemplateContent);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (TemplateViewHolder) convertView.getTag();
        String content = ((TemplateBean) items.get(position)).getContent();
        // Null content or the literal string "null" prints as an empty body; for position 0 with
        // content "Fever" the row reads "1.Fever".
        if (content == null || "null".equals(content)) {
            content = "";
        }
        viewHolder.contentView.setText((position + 1) + "." + content);
        return convertView;
    }
}
