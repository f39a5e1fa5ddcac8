/*
 * Renders CalendarModel days as rows, each with a date cell and three day-part cells that can
 * carry head counts from setCounts. In selectable mode, a tap returns that day and part to the
 * calling activity, and on the first row any part whose starting hour has passed is greyed and
 * made unclickable. Otherwise, a tap opens InterviewPeopleCountActivity for a time window. The
 * hour is read once in the constructor, and every bind resets backgrounds, listeners and
 * clickability because row views are recycled.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.CalendarModel;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CalendarAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * CalendarModel rows are read by position in getView; getItem returns null, so callers index
     * this list directly.
     */
    List days;
    Context context;
    /**
     * 当前小时数
     */
    private int currentHour;
    /**
     * True selects the result-returning listeners and the first-row greying; false selects the
     * listeners that open a new screen.
     */
    boolean selectable;
    /**
     * Maps a "year-month-day" key to three comma-separated counts, one per day part; while it is
     * null, all day-part cells stay blank.
     */
    private JSONObject dayCounts;

    public CalendarAdapter(Context ctx, List days, boolean selectable) {
        context = ctx;
        inflater = LayoutInflater.from(context);
        this.days = days;
        // Local hour 0 to 23 from the deprecated Date API, captured once, so the greying does not
        // advance while the adapter lives.
        currentHour = new Date().getHours();
        this.selectable = selectable;
    }

    private void bindCounts(CalendarViewHolder holder, CalendarModel date) {
        // Cleared first so a recycled row never keeps a previous day's counts.
        holder.morning.setText("");
        holder.noon.setText("");
        holder.afternoon.setText("");
        if (dayCounts != null) {
            String day = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
            try {
                // optString yields an empty string for a missing key, so days without data are
                // skipped. For "3,0,5" the first cell shows 3人, the second stays blank and the
                // third shows 5人.
                String countStr = dayCounts.optString(day);
                if (!"".equals(countStr)) {
                    String[] counts = countStr.split(",");
                    if (!"0".equals(counts[0])) {
                        holder.morning.setText(counts[0] + "人");
                        // Only non-zero counts change the background, so a zero keeps the white or
                        // grey set in getView. A count on a greyed first-row cell turns it blue
                        // but leaves it unclickable.
                        holder.morning.setBackgroundResource(R.drawable.mz_item_bg_blue_xml);
                    } else {
                        holder.morning.setText("");
                    }
                    if (!"0".equals(counts[1])) {
                        holder.noon.setText(counts[1] + "人");
                        holder.noon.setBackgroundResource(R.drawable.mz_item_bg_blue_xml);
                    } else {
                        holder.noon.setText("");
                    }
                    if (!"0".equals(counts[2])) {
                        holder.afternoon.setText(counts[2] + "人");
                        holder.afternoon.setBackgroundResource(R.drawable.mz_item_bg_blue_xml);
                    } else {
                        holder.afternoon.setText("");
                    }
                }
            } catch (Exception e) {
                // A value with fewer than three parts throws and lands here; cells filled before
                // the failure keep their text.
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores the counts; the caller must refresh the list for them to appear.
     */
    public void setCounts(JSONObject counts) {
        dayCounts = counts;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressWarnings({"WrongConstant", "deprecation"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarViewHolder holder = null;
        if (convertView == null) {
            holder = new CalendarViewHolder(this);
            convertView = inflater.inflate(R.layout.item_mzcalendar_lv, null);
            holder.date = (TextView) convertView.findViewById(R.id.tvDate);
            holder.morning = (TextView) convertView.findViewById(R.id.tvMorning);
            holder.noon = (TextView) convertView.findViewById(R.id.tvNoon);
            holder.afternoon = (TextView) convertView.findViewById(R.id.tvAfternoon);
            holder.startMonth = (TextView) convertView.findViewById(R.id.tvStartMonth);
            holder.startWeek = (TextView) convertView.findViewById(R.id.tvStartWeek);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llayoutItem);
            // Heights are scaled from width-based units and set only at inflation, because
            // recycled rows keep them.
            LinearLayout.LayoutParams paramText0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleWidth(70));
            holder.itemLayout.setLayoutParams(paramText0);
            LinearLayout.LayoutParams paramText1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleWidth(60));
            holder.startMonth.setLayoutParams(paramText1);
            LinearLayout.LayoutParams paramText = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleWidth(15));
            holder.startWeek.setLayoutParams(paramText);
            ScreenUtils.setTextSize(holder.date, 27);
            ScreenUtils.setTextSize(holder.morning, 27);
            ScreenUtils.setTextSize(holder.noon, 27);
            ScreenUtils.setTextSize(holder.afternoon, 27);
            ScreenUtils.setTextSize(holder.startMonth, 32);
            convertView.setTag(holder);

        } else {

            holder = (CalendarViewHolder) convertView.getTag();
        }

        CalendarModel date = (CalendarModel) days.get(position);
        // Reset to white backgrounds, black text and clickable on every bind, because a recycled
        // row may still carry the first row's grey state.
        holder.date.setBackgroundResource(R.drawable.mz_item_bg_while);
        holder.morning.setBackgroundResource(R.drawable.mz_item_bg_while_xml);
        holder.noon.setBackgroundResource(R.drawable.mz_item_bg_while_xml);
        holder.afternoon.setBackgroundResource(R.drawable.mz_item_bg_while_xml);
        holder.date.setTextColor(context.getResources().getColor(R.color.black));
        if (selectable) {
            // New listeners bind the row's current day; in selectable mode the first, second and
            // third cells return day part "1", "2" and "3".
            holder.morning.setOnClickListener(new MorningSelectListener(this, date));
            holder.noon.setOnClickListener(new NoonSelectListener(this, date));
            holder.afternoon.setOnClickListener(new AfternoonSelectListener(this, date));
        } else {
            holder.morning.setOnClickListener(new MorningSlotListener(this, date));
            holder.noon.setOnClickListener(new AfternoonSlotListener(this, date));
            holder.afternoon.setOnClickListener(new EveningSlotListener(this, date));
        }
        holder.morning.setClickable(true);
        holder.noon.setClickable(true);
        holder.afternoon.setClickable(true);
        // The nested checks grey parts cumulatively: at hour 13 the first two cells are greyed and
        // unclickable while the third stays open, and before hour 8 nothing is greyed.
        if (selectable && position == 0) {
            holder.date.setTextColor(context
                    .getResources().getColor(R.color.login_login));
            holder.date.setBackgroundResource(R.drawable.mz_item_bg_grey);

            if (currentHour >= 8) {
                holder.morning.setBackgroundResource(R.drawable.mz_item_bg_grey);
                holder.morning.setClickable(false);

                if (currentHour >= 12) {
                    holder.noon.setBackgroundResource(R.drawable.mz_item_bg_grey);
                    holder.noon.setClickable(false);

                    if (currentHour >= 17) {
                        holder.afternoon.setBackgroundResource(R.drawable.mz_item_bg_grey);
                        holder.afternoon.setClickable(false);
                    }
                }
            }
        }
        // Integer.valueOf drops a leading zero from the day, so "05" shows as 5, followed by the
        // weekday.
        holder.date.setText(Integer.valueOf(date.getDay()) + "  " + date.getWeek());
        // 显示年月
        if ("01".equals(date.getDay())) {
            // The first of a month shows the year-month header. A Monday shows the week divider
            // except on the first row. Every other day hides both, and this is set explicitly
            // because rows are recycled.
            holder.startMonth.setVisibility(View.VISIBLE);
            holder.startMonth.setText(date.getYear() + "年" + date.getMonth() + "月");
            holder.startWeek.setVisibility(View.GONE);
        } else if ("周一".equals(date.getWeek())) {
            if (position == 0) {
                holder.startWeek.setVisibility(View.GONE);
                holder.startMonth.setVisibility(View.GONE);
            } else {
                holder.startWeek.setVisibility(View.VISIBLE);
                holder.startMonth.setVisibility(View.GONE);
            }
        } else {
            holder.startWeek.setVisibility(View.GONE);
            holder.startMonth.setVisibility(View.GONE);
        }

        bindCounts(holder, date);

        return convertView;
    }

}
