/*
 * Adapter that lists booking rows from MzBean items with one row layout, and lets a caller swap in
 * a fresh copy of one booking, found by its mzId, without moving it in the list. Each row shows a
 * name chosen by book type, a formatted time, and either the result or the message text. The
 * button bar shows only for state 0, and both buttons report to the one shared listener with the
 * row's position, so the listener tells them apart by the clicked view.
 */
package mzadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.OnItemButtonClickListener;

/**
 * A patient's face-diagnosis (面诊) booking requests: for whom, when, the result (or the message
 * text); a waiting request (state 0) shows the refuse (button1th) and arrange (button2nd) buttons,
 * whose clicks go to the listener with the row's position.
 */
public class MzListAdapter extends ArrayAdapter<MzBean> {

    private final OnItemButtonClickListener buttonListener;

    public MzListAdapter(Context context, OnItemButtonClickListener buttonListener) {
        super(context, R.layout.mz_item_row);
        this.buttonListener = buttonListener;
    }

    /** Replaces the row of the same booking (mzId) with bean. */
    public void updateItem(MzBean bean) {
        if (bean == null) {
            return;
        }
        // Linear search by mzId, in which only the first match is replaced. If nothing matches,
        // the list is left as it is and the bean is not added.
        for (int i = 0; i < getCount(); i++) {
            if (TextUtils.equals(bean.getMzId(), getItem(i).getMzId())) {
                remove(getItem(i));
                // Inserting at the old index keeps the row in place: a match at index 2 of 5 is
                // still at index 2 afterwards.
                insert(bean, i);
                return;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every text, the button visibility and the click listeners
        // are set again below; otherwise a row would keep values from the booking it showed
        // before.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mz_item_row, parent, false);
        }
        MzBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getBookType() == 1 ? bean.getFriendName()
                : bean.getPatientName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(TextUtils.isEmpty(bean.getFaceTime()) ? ""
                : DateUtils.formatTime(getContext(), bean.getFaceTime(), "1".equals(bean.getIsHour())));
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(TextUtils.isEmpty(bean.getResult())
                ? bean.getMsgDesc() : bean.getResult());
        // Any state other than 0 hides the whole button bar with GONE, so it takes no space in the
        // row.
        convertView.findViewById(R.id.ll_buttons).setVisibility(bean.getState() == 0 ? View.VISIBLE : View.GONE);
        for (int id : new int[] {R.id.button1th, R.id.button2nd}) {
            // A new listener is set on each bind so that a recycled row reports its current
            // position, not the one it was first built for.
            convertView.findViewById(id).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    buttonListener.onItemButtonClick(v, position);
                }
            });
        }
        return convertView;
    }
}
