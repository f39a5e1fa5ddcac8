/*
 * Builds a scrollable day-by-day schedule list that runs from today to the same day-of-month six
 * months later, then fetches per-day counts and hands them to the list adapter. initData reads the
 * "canClick" and "calendarModel" extras, builds the day list, labels the header with the first
 * day's month, scrolls to the preselected date and starts the request. updateCalendar parses a
 * JSON reply and passes its "calendar" object to the adapter. The context field is set in
 * getLayoutId, and initData and loadCalendar use it. Clicks on the top button and list scrolling
 * are handled by listener objects that receive this activity.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.CalendarModel;
import com.zenvator.doctor.request2.CalendarRequest;
import com.zenvator.doctor.ui.adapter.CalendarAdapter;
import com.zenvator.doctor.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**门诊排班表
 */
public class MZCalendarActivity extends MobileMedicalActivity {
	TextView morningText,noonText,afternoonText ;
	TextView monthText ;
	LinearLayout titleLayout ;
	Button topButton ;
	ListView calendarList  ;
	CalendarAdapter adapter ;
	/**
	 * Holds CalendarModel entries from buildDays, one per day; position 0 is today.
	 */
	List days ; 
	//true表示可以编辑，false表示查看，不能编辑
	boolean canClick = false ;
	Context context ;
	CalendarModel selectedModel ;
	int  index=0;
	String monthName = "";
	/**
	 * 获取对应数字的中文
	 */
	final String monthToChinese(String number){
		if("01".equals(number)){
			return "一";
		}else if("02".equals(number)){
			return "二" ;
		}else if("03".equals(number)){
			return "三" ;
		}else if("04".equals(number)){
			return "四";
		}else if("05".equals(number)){
			return "五";
		}else if("06".equals(number)){
			return "六";
		}else if("07".equals(number)){
			return "七";
		}else if("08".equals(number)){
			return "八";
		}else if("09".equals(number)){
			return "九";
		}else if("10".equals(number)){
			return "十";
		}else if("11".equals(number)){
			return "十一";
		}else if("12".equals(number)){
			return "十二";
		}else{
			return "";
		}
	}
	
	/**
	 * Jumps to position 0, which is today, and only when the view passed in is the top button.
	 */
	void scrollToTop(View view){
		if(view == topButton){
			calendarList.setSelection(0);
		}
	}
	 
	@Override
	public void initLayoutParams() {
		LinearLayout.LayoutParams params  ;
		// Sizes are design units converted by ScreenUtils; the title bar height is scaled by
		// screen width, like the square 89-unit button below.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.scaleWidth(135)) ; 
		titleLayout.setLayoutParams(params);
		
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(89),ScreenUtils.scaleWidth(89));
		btnParams.setMargins(0, 0, ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(40));
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topButton.setLayoutParams(btnParams);
		ScreenUtils.setTextSize(monthText, 31);
		ScreenUtils.setTextSize(morningText, 23);
		ScreenUtils.setTextSize(noonText, 23);
		ScreenUtils.setTextSize(afternoonText, 23);
	}

	
	Handler dataHandler = new CalendarHandler(this) ; 
	
	/**
	 * optJSONObject returns null when "calendar" is missing or is not an object, and that null
	 * goes straight to setCounts. Malformed JSON is only printed, and the adapter keeps its
	 * previous counts.
	 */
	final void updateCalendar(String jsonString){
		try {
			JSONObject jsonObject = new JSONObject(jsonString) ; 
			JSONObject calendarObject = jsonObject.optJSONObject("calendar") ;
			adapter.setCounts(calendarObject);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按指定格式将日期转为字符串
	 * @param date
	 * @param pattern
	 * @return
	 */
	private String formatDate(Date date,String pattern){
		Calendar calendar = Calendar.getInstance() ; 
		calendar.setTime(date);
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern) ;
		return dateFormat.format(calendar.getTime()) ;
	}
	/**
	 * 生成未来半年日期列表
	 */
	private List buildDays(){
		Date date = new Date() ;  
		List<CalendarModel> daysList = new ArrayList<CalendarModel>() ; 
		long days = daysToRangeEnd() + 1  ;
		for(int i=0;i<days;i++){
			// Each day is now plus i × 24 hours, so every entry keeps the current time of day. The
			// l suffixes force long arithmetic: as int, 25 days would already exceed the int
			// range.
			Date one = new Date(Long.valueOf(date.getTime() + 1000l*60l*60l*24l*i)) ;
			CalendarModel calendarModel = new CalendarModel() ; 
			calendarModel.setDay(formatDate(one,"dd"));
			calendarModel.setMonth(formatDate(one,"MM"));
			calendarModel.setWeek(weekdayName(one));
			calendarModel.setYear(formatDate(one,"yyyy"));
			daysList.add(calendarModel) ; 
		}
		return daysList ;
	}
	/**
	 * 查找所选日期在列表中的位置
	 * @return
	 */
	private int findTodayIndex(){
		int dayForLookUp = 0 ; 
		if(selectedModel == null || "".equals(selectedModel.getYear()) ){
			return 0 ; 
		}
		for(int index=0;index<days.size();index++){
			CalendarModel calendarModel = (CalendarModel)days.get(index) ; 
			if(selectedModel.getYear().equals(calendarModel.getYear()) && selectedModel.getMonth().equals(calendarModel.getMonth())
					&& selectedModel.getDay().equals(calendarModel.getDay())){
				dayForLookUp = index ; 
			}
		}
		return dayForLookUp ; 
	}
	 
	/**
	 * 获取月视图的内容
	 */
	private void loadCalendar(){
		playProgressDialog(context);
		new CalendarRequest(dataHandler,context).execute();
	}
	/**
	 * Adds six to the current month and keeps the same day-of-month, wrapping past 12: month 9
	 * becomes 15, which becomes month 3 of the next year. The end date is parsed at midnight while
	 * the start is the current time, so the truncating division usually counts one day fewer than
	 * the calendar gap. Any exception leaves the result at 0.
	 */
	public long daysToRangeEnd(){
		SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd") ;
		long quot = 0 ;
		try {
			Date currentDate = new Date() ;
			int month = Integer.valueOf(formatDate(currentDate,"MM")) ; 
			int year = Integer.valueOf(formatDate(currentDate,"yyyy")) ;
			int day = Integer.valueOf(formatDate(currentDate,"dd")) ; ; 
			int rangeEndMonth = month + 6 ; 
			int rangeEndYear = year ; 
			int rangeEndDay = day ; 
			
			Date endDate = null ; 
			if(rangeEndMonth > 12){
				rangeEndMonth -= 12 ; 
				rangeEndYear += 1 ;
				// SimpleDateFormat is lenient by default, so a day that does not exist in the
				// target month (day 31 into a 30-day month) rolls over into the following month.
				endDate = dateFormat.parse(rangeEndYear +"-" + rangeEndMonth +"-" + rangeEndDay) ; 
			}else{
				endDate = dateFormat.parse(rangeEndYear +"-" + rangeEndMonth +"-" + rangeEndDay) ; 
			}
			quot = (endDate.getTime() - currentDate.getTime()) / (1000*60*60*24) ; 
		} catch (Exception e) { 
		}
		return quot ; 
	}
	 
	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
	 * the array that starts with 周日. Negative values are clamped to 0.
	 */
	public String weekdayName(Date date){ 
		String[] weekday = new String[]{"周日","周一","周二","周三","周四","周五","周六",};
		Calendar calendar = Calendar.getInstance() ; 
		calendar.setTime(date);
		int index = calendar.get(Calendar.DAY_OF_WEEK) - 1 ;
		index = index>=0 ? index : 0 ; 
		return weekday[index] ; 
	}

	@Override
	public void bindListener() {
		topButton.setOnClickListener( topClickListener);
		calendarList.setOnScrollListener(new CalendarScrollListener(this));
	}

	@Override
	public int getLayoutId() { 
		context = this ;
		return R.layout.activity_mzcalendar ;
	}
	
	View.OnClickListener topClickListener = new CalendarClickListener(this) ;
	@Override
	public void initData() {
		
		// Defaults to false, so the adapter is read-only unless the caller explicitly enables
		// editing.
		canClick = getIntent().getBooleanExtra("canClick", false ) ; 
		selectedModel = (CalendarModel)getIntent().getSerializableExtra("calendarModel") ; 
		days = buildDays() ;
		// The header shows the month of the first entry, so "03" becomes "三月".
		monthText.setText( monthToChinese(((CalendarModel)days.get(0)).getMonth()) + "月");
		adapter = new CalendarAdapter(context,days,canClick) ;
		calendarList.setAdapter(adapter);
		calendarList.setSelection(findTodayIndex());
		loadCalendar();
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_mzcalendar_title, true);
		titleLayout = (LinearLayout)findViewById(R.id.llayout_title);
		monthText = (TextView)findViewById(R.id.tv_title_month);
		morningText = (TextView)findViewById(R.id.tv_title_morning);
		noonText = (TextView)findViewById(R.id.tv_title_noon);
		afternoonText = (TextView)findViewById(R.id.tv_title_afternoon);
		topButton = (Button)findViewById(R.id.btn_Top);
		calendarList = (ListView)findViewById(R.id.lvCalendar);
		
		Button menuBtn=(Button)findViewById(R.id.btnMenu);
		menuBtn.setText(getString(R.string.lable_history_interview));
		menuBtn.setVisibility(View.VISIBLE);
		// The menu button is made visible with the history label, and its clicks go to a separate
		// listener that holds this activity.
		menuBtn.setOnClickListener(new MZCalendarClickListener(MZCalendarActivity.this));
		initLayoutParams();
	}
}
