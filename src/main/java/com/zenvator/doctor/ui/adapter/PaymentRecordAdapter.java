/*
 * Lists payment records, each a Map of string values, as income rows ("key" equal to "in") or
 * expenditure rows, each inflated from its own layout. getCount and getView share the empty flag:
 * for an empty list getCount reports one row and sets the flag, and getView then fills that row
 * with a no-result message as tall as the parent. The income flag given at construction picks that
 * message. Otherwise each row shows the time, amount, patient and service name, settlement state
 * and service type label read from the Map, with isSpecialService choosing between two wordings of
 * the state.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PaymentRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List records = new ArrayList();
    /**
     * Written by getCount and read by getView, so getView relies on getCount having run after the
     * latest setRecords, as a list view does before laying out rows.
     */
    private boolean empty = false;
    /**
     * 流水类型
     */
    private boolean income = false;

    public PaymentRecordAdapter(Context context, boolean income) {
        this.context = context;
        this.income = income;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * True only for an income record whose serviceType is non-empty and not in the listed codes;
     * expenditure records and records without a type give false. For example an "in" record with
     * type "6" gives true, and with type "14" gives false.
     */
    private boolean isSpecialService(PaymentViewHolder viewHolder, int position) {
        boolean result = false;
        if ("in".equals(((Map) records.get(position)).get("key")) && null != ((Map) records.get(position)).get("serviceType")) {
            if (!TextUtils.isEmpty((CharSequence) ((Map) records.get(position)).get("serviceType"))) {
                String tmpType = (String) ((Map) records.get(position)).get("serviceType");
                result = !("14".equals(tmpType) || "31".equals(tmpType) || "41".equals(tmpType)
                        || "51".equals(tmpType) || "2".equals(tmpType)
                        || "72".equals(tmpType) || "73".equals(tmpType) || "74".equals(tmpType)
                        || "0".equals(tmpType) || "15".equals(tmpType) || "32".equals(tmpType));
            }
        }
        return result;
    }

    /**
     * Replaces the list reference only; null makes getCount throw.
     */
    public void setRecords(List recordsTmp) {
        this.records = recordsTmp;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the no-result message has a row to appear in.
        if (records.size() == 0) {
            empty = true;
            return 1;
        }
        empty = false;
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused; rows come from
        // three different layouts.
        if (empty) {
            // The parent's current height lets the message row fill the list; before the parent
            // has been laid out this is 0.
            int height = parent.getHeight();
            convertView = View.inflate(context, R.layout.no_result_item, null);
            TextView textView = (TextView) convertView.findViewById(R.id.tvNoResult);
            if (income) {
                textView.setText(R.string.income_data_null);
            } else {
                textView.setText(R.string.expenditure_data_null);
            }
            // AbsListView.LayoutParams is used because this view is a direct child of the list.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            convertView.setLayoutParams(params);
        } else {
            PaymentViewHolder viewHolder;
            if ("in".equals(((Map) records.get(position)).get("key"))) {
                convertView = inflater.inflate(R.layout.turnover, null);
            } else {
                convertView = inflater.inflate(R.layout.disbursement, null);
            }
            // The holder is not stored as a tag; it only groups the looked-up views for this one
            // call.
            viewHolder = new PaymentViewHolder(this);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tvdate);
            viewHolder.paymentText = (TextView) convertView.findViewById(R.id.tvPayment);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.payment_type_tv);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.tvstate);
            viewHolder.doctorNameText = (TextView) convertView.findViewById(R.id.putPaymentDoctorName);
            viewHolder.historyLayout = (LinearLayout) convertView.findViewById(R.id.PayHistoryLayoutName);
            viewHolder.divider = convertView.findViewById(R.id.paymentHistoryLine);

            LinearLayout.LayoutParams historyLayout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleHeight(156));
            historyLayout_params.setMargins(ScreenUtils.scaleWidth(30), 0, 0, 0);
            viewHolder.historyLayout.setLayoutParams(historyLayout_params);

            LinearLayout.LayoutParams imageView_params = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(42), ScreenUtils.scaleHeight(42));
            imageView_params.topMargin = ScreenUtils.scaleHeight(36);
            imageView_params.leftMargin = ScreenUtils.scaleWidth(30);
            imageView_params.rightMargin = ScreenUtils.scaleWidth(20);

            LinearLayout.LayoutParams tvdate_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tvdate_params.rightMargin = ScreenUtils.scaleWidth(30);
            tvdate_params.topMargin = ScreenUtils.scaleHeight(30);
            viewHolder.dateText.setLayoutParams(tvdate_params);
            ScreenUtils.setTextSize(viewHolder.dateText, 22);

            LinearLayout.LayoutParams tvstate_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tvstate_params.rightMargin = ScreenUtils.scaleWidth(30);
            tvstate_params.topMargin = ScreenUtils.scaleHeight(20);
            viewHolder.stateText.setLayoutParams(tvstate_params);
            ScreenUtils.setTextSize(viewHolder.stateText, 26);
            viewHolder.stateText.setGravity(Gravity.RIGHT);

            LinearLayout.LayoutParams tvhospital_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tvhospital_params.setMargins(ScreenUtils.scaleWidth(3), ScreenUtils.scaleHeight(28), 0, ScreenUtils.scaleHeight(18));
            viewHolder.paymentText.setLayoutParams(tvhospital_params);
            ScreenUtils.setTextSize(viewHolder.paymentText, 32);

            // Unlike the other views, the type text keeps its XML params and only gets new
            // margins, so the cast holds only while it sits directly in a LinearLayout.
            LinearLayout.LayoutParams tvdepartment_params = (LinearLayout.LayoutParams) viewHolder.typeText
                    .getLayoutParams();
            tvdepartment_params.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(28), 0, ScreenUtils.scaleHeight(18));
            viewHolder.typeText.setLayoutParams(tvdepartment_params);
            ScreenUtils.setTextSize(viewHolder.typeText, 32);

            LinearLayout.LayoutParams tvname_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.doctorNameText.setLayoutParams(tvname_params);
            ScreenUtils.setTextSize(viewHolder.doctorNameText, 26);

            LinearLayout.LayoutParams h_line_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleHeight(2));
            h_line_params.setMargins(ScreenUtils.scaleWidth(30), 0, ScreenUtils.scaleWidth(30), 0);
            viewHolder.divider.setLayoutParams(h_line_params);

            // payTime must be epoch milliseconds as decimal text, since Long.parseLong throws
            // otherwise; for example "60000" is 1970-01-01 00:01 in UTC, shown in the device time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong((String) ((Map) records.get(position)).get("payTime")));
            String dateStr = sdf.format(c.getTime());

            viewHolder.dateText.setText(dateStr);
            viewHolder.paymentText.setText((CharSequence) ((Map) records.get(position)).get("total"));


            // A patient name longer than 6 characters is cut to its first 6 plus "...", then a
            // colon and the service name follow. For example "ABCDEFGH" with service "X" gives
            // "ABCDEF...:X". With no patient name only the service name shows, and a null service
            // name is appended as the text "null".
            StringBuffer tvDoctorName = new StringBuffer();
            if (!TextUtils.isEmpty((CharSequence) ((Map) records.get(position)).get("patName"))) {
                if (((String) ((Map) records.get(position)).get("patName")).length() > 6) {
                    tvDoctorName.append(((String) ((Map) records.get(position)).get("patName"))
                            .substring(0, 6)).append("...");
                } else {
                    tvDoctorName.append(((String) ((Map) records.get(position)).get("patName")));
                }
                tvDoctorName.append(":");
            }
            tvDoctorName.append((String) ((Map) records.get(position)).get("serviceName"));
            viewHolder.doctorNameText.setText(tvDoctorName.toString());

            // balanceStatus is trimmed and parsed as an int, throwing on non-numeric text; values
            // other than 0, 1 and 2 leave the state text as the layout defines it.
            switch (Integer.parseInt(((String) ((Map) records.get(position)).get("balanceStatus")).trim())) {
                case 0:
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.stateText.setText(R.string.frozened);
                    break;
                case 1:
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.color_gray));
                    // Records that pass isSpecialService get the alternative wording for the paid
                    // and refunded states.
                    if (isSpecialService(viewHolder, position)) {
                        viewHolder.stateText.setText(R.string.payed);
                    } else {
                        viewHolder.stateText.setText(R.string.payedmoney);
                    }
                    break;
                case 2:
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.red));
                    if (isSpecialService(viewHolder, position)) {
                        viewHolder.stateText.setText(R.string.refunded_times);
                    } else {
                        viewHolder.stateText.setText(R.string.refunded);
                    }
                    break;
            }

            // The service type label shows only on income rows; expenditure rows hide it with
            // INVISIBLE, which keeps its space.
            if ("in".equals(((Map) records.get(position)).get("key"))) {
                viewHolder.typeText.setVisibility(View.VISIBLE);
                if ((null != ((Map) records.get(position)).get("serviceType")) && (!TextUtils.isEmpty((CharSequence) ((Map) records.get(position)).get("serviceType")))) {
                    String tmpType = (String) ((Map) records.get(position)).get("serviceType");
                    // Codes are tested in order and the first match wins; a code matching no
                    // branch leaves the text from the layout.
                    if ("0".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_0);
                    } else if ("2".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_2);
                    } else if ("40".equals(tmpType) || "30".equals(tmpType) || "50".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_30);
                    } else if ("31".equals(tmpType) || "41".equals(tmpType) || "51".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_31);
                    } else if ("6".equals(tmpType) || "14".equals(tmpType) || "15".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_6);
                    } else if ("7".equals(tmpType) || "70".equals(tmpType) || "72".equals(tmpType) || "73".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_7);
                    } else if ("71".equals(tmpType) || "74".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_71);
                    } else if ("8".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_8);
                    } else if ("21".equals(tmpType) || "22".equals(tmpType) || "210".equals(tmpType) || "220".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_21);
                    } else if ("3".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_3);
                        // Type "3" also overrides the state text set by the balanceStatus switch,
                        // which works only because this block runs after that switch.
                        viewHolder.stateText.setText(R.string.doc_pay);
                    } else if ("300".equals(tmpType) || "400".equals(tmpType) || "500".equals(tmpType)
                            || "510".equals(tmpType) || "60".equals(tmpType) || "70".equals(tmpType)
                            || "700".equals(tmpType) || "710".equals(tmpType) || "320".equals(tmpType)
                            || "310".equals(tmpType) || "410".equals(tmpType) || "80".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_60);
                    } else if ("32".equals(tmpType)) {
                        viewHolder.typeText.setText(R.string.income_service_type_32);
                    }
                }
            } else {
                viewHolder.typeText.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
