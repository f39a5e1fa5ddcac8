/*
 * Builds a modal year-month-day picker from three cyclic WheelViews and keeps the last chosen date
 * in static fields shared with the listener classes. createDatePickerDialog seeds the wheels from
 * year, month and day, and sizes the day wheel for that month and leap year. It wires
 * YearWheelListener and MonthWheelListener to resize the day wheel whenever the year or month
 * changes. ConfirmClickListener writes the chosen date back into the same fields, and setDate can
 * overwrite them before the next dialog is built.
 */
package com.zenvator.doctor.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvator.doctor.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择器
 */
public class DatePickerHelper {
	/**
	 * Year wheel index 0 maps to minYear; the listeners add it back when turning an index into a
	 * year.
	 */
	static int minYear = 1900;
	private static int maxYear = 2099;
	static Calendar calendar = Calendar.getInstance();
	/**
	 * Seeded once from the current date when the class loads; month is zero-based, as in Calendar.
	 */
	static int year = calendar.get(Calendar.YEAR);
	static int month = calendar.get(Calendar.MONTH);
	static int day = calendar.get(Calendar.DAY_OF_MONTH);
	static boolean isShowing = false;
	/**
	 * 创建年月日选择对话框
	 *
	 * @param context       上下文
	 * @param dateSetListener  选择日期回调
	 */
	public static Dialog createDatePickerDialog(Context context, final OnDateSetListener dateSetListener) {
		// Only one dialog at a time, and null is returned while one is open. The flag is cleared
		// whenever the dialog's window goes, also when its activity ends with it open, and the
		// dialog cannot be cancelled.
		if (isShowing) {
			return null;
		}
		isShowing = true;
		// Month numbers are held as strings, so lookups compare String.valueOf(month + 1);
		// February is in neither list and falls through to the leap-year test.
		final String longMonths[] = { "1", "3", "5", "7", "8", "10", "12" };
		final String shortMonths[] = { "4", "6", "9", "11" };
		final List longMonthslist = Arrays.asList(longMonths);
		final List shortMonthslist = Arrays.asList(shortMonths);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择日期");

		// 获取时间选择器布局
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.view_time_layout, null);

		// 年
		final WheelView yearWheel = (WheelView) view.findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
		yearWheel.setCyclic(true);
		yearWheel.setLabel("年");
		// Wheel positions are indexes: year 2024 becomes index 124, a zero-based month is already
		// its own index, and day 5 becomes index 4.
		yearWheel.setCurrentItem(year - minYear);

		// 月
		final WheelView monthWheel = (WheelView) view.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);

		// 日
		final WheelView dayWheel = (WheelView) view.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longMonthslist.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonthslist.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Divisible by 4 but not by 100, or divisible by 400: 2000 and 2024 get 29 days, while
			// 1900 gets 28.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day - 1);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new YearWheelListener(longMonthslist, monthWheel, dayWheel, shortMonthslist);

		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new MonthWheelListener(longMonthslist, dayWheel, shortMonthslist, yearWheel);

		yearWheel.addChangedListener(wheelListener_year);
		monthWheel.addChangedListener(wheelListener_month);

		// 设置字体大小
		int textSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_4);
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		
		builder.setPositiveButton("确定", new ConfirmClickListener(dateSetListener, yearWheel, monthWheel, dayWheel));
		builder.setNegativeButton("取消", new CancelClickListener());
		builder.setView(view);
		builder.setCancelable(false);
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				isShowing = false;
			}
		});
		return builder.create();
	}

	/**设置初始化日期*/
	public static void setDate(String dateStr) {
		// Expects three dash-separated numbers, for example "2024-03-05", which gives year 2024,
		// month 2 and day 5. Any other shape leaves the date unchanged, and a non-numeric part
		// makes parseInt throw NumberFormatException.
		String[] arr = null;
		if (dateStr != null && dateStr.contains("-")) {
			arr = dateStr.split("-");
		}
		if (arr != null && arr.length == 3) {
			year = Integer.parseInt(arr[0]);
			month = Integer.parseInt(arr[1]) - 1;
			day = Integer.parseInt(arr[2]);
		}
	}
}
