/*
 * Renders activity.bankList as rows of bank names, reading the list live on every call, so callers
 * must notify it after changing the list. Rows reuse inflated views through a BankViewHolder
 * stored as the view's tag, and styling is applied only when a row is first created.
 */
package com.zenvator.doctor.ui.center.cash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

class BankListAdapter extends BaseAdapter{
    final AddBankActivity activity;

    BankListAdapter(AddBankActivity addBankActivity) {
        activity = addBankActivity;
    }

    /**
     * Applies the scaled height, padding and text size once per inflated row and returns the same
     * holder so it can be tagged in one step.
     */
    private BankViewHolder styleHolder(BankViewHolder holder) {
        ViewGroup.LayoutParams rowLayoutParams = holder.nameText.getLayoutParams();
        rowLayoutParams.height = ScreenUtils.scaleHeight(112);
        holder.nameText.setLayoutParams(rowLayoutParams);
        holder.nameText.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        ScreenUtils.setTextSize(holder.nameText, 36);
        return holder;
    }

    @Override
    public int getCount() {
        return activity.bankList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankViewHolder holder;
        // Only fresh rows are inflated and styled; recycled views already carry a styled holder in
        // their tag.
        if (convertView == null) {
            holder = new BankViewHolder(this);
            // Inflating with a null parent means the layout's own root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(activity.context)
                    .inflate(R.layout.addbank_item, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_addbankitem);
            holder.divider = convertView.findViewById(R.id.v_addbankitem_line);
            convertView.setTag(styleHolder(holder));
        }
        // Read back from the tag for both fresh and recycled rows, so the lines below treat them
        // the same way.
        holder = (BankViewHolder)convertView.getTag();

        // Every bankList item must be a BankName, or this cast throws.
        holder.nameText.setText(((BankName)activity.bankList.get(position)).getView());
        return convertView;
    }
}
