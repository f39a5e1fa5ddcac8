/*
 * A grid set up as a calendar surface: seven columns, one-pixel gaps between cells and a calendar
 * background colour. Every constructor runs the same setup, so views built in code and views
 * inflated from XML match.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenvator.doctor.R;

/**
 *  日历显示
 */
public class CalendarGridView extends GridView {
    private Context context;

    public CalendarGridView(Context context) {
        super(context);
        this.context=context;
        initView();
    }  
  
    public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        initView();
    }  
  
    public CalendarGridView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        initView();
    }  

    /**
     * Sets LinearLayout params on itself, so full width and wrapped height are assumed for a
     * LinearLayout parent.
     */
    private void initView(){
        
        // 设置排列方式
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		
        // Cells fill rows of seven in adapter order.
        setNumColumns(7);
        setGravity(Gravity.CENTER_VERTICAL);  
        // The one-pixel gaps let the background colour show between cells as grid lines.
        setVerticalSpacing(1);  
        setHorizontalSpacing(1);
        setBackgroundColor(getResources().getColor(R.color.calendar_background));
    }
    
}
