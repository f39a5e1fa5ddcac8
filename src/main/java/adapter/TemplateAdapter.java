/*
 * Inflates the view_template row for each TemplateBean and fills only its content text, reusing a
 * recycled row when one is given.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.TemplateBean;

/**
 * Rows of reply templates (the template text only) for the newer template screens.
 */
public class TemplateAdapter extends ArrayAdapter<TemplateBean> {

    /**
     * Made once from the constructor's context so that getView need not look it up each time.
     */
    private final LayoutInflater inflater;

    public TemplateAdapter(Context context) {
        super(context, R.layout.view_template);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.view_template, parent, false);
        }
        // Looked up on every bind; the row layout has to contain this id, or the call below fails.
        TextView contentView = (TextView) view.findViewById(R.id.tvItemTemplateContent);
        contentView.setText(getItem(position).getContent());
        return view;
    }
}
