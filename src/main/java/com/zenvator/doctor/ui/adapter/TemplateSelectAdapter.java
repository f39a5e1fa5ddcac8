/*
 * Binds a list of TemplateBean objects to rows inflated from view_templateselect, numbering each
 * template's content from 1. A new row has its content view looked up once into a
 * TemplateSelectViewHolder stored with setTag. A recycled row reads the holder back from its tag,
 * and every call rewrites the text for the current position.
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

public class TemplateSelectAdapter extends BaseAdapter {
    private Context context;
    private List items = new ArrayList();
    private LayoutInflater inflater;

    public TemplateSelectAdapter(Context templateSelectActivity) {
        context = templateSelectActivity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list itself without notifying, so notifyDataSetChanged must be called for the
     * list to redraw; null makes getCount throw.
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
        TemplateSelectViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TemplateSelectViewHolder(this);
            convertView = inflater.inflate(R.layout.view_templateselect, null);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tvItemTemplateContent);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (TemplateSelectViewHolder) convertView.getTag();
        String content = ((TemplateBean) items.get(position)).getContent();
        // Null content or the text "null" becomes empty, so position 2 with null content shows
        // just "3.".
        if (content == null || "null".equals(content)) {
            content = "";
        }
        viewHolder.contentView.setText((position + 1) + "." + content);
        return convertView;
    }
}
