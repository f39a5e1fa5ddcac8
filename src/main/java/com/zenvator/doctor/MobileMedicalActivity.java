/*
 * Provides a shared base for the app's screens. onCreate sets up the window, a writable database,
 * a receiver for the bring-to-front broadcast and a binding to the SIP service. It then inflates
 * getLayoutId() and calls the subclass hooks initHolder, initData and bindListener in that order.
 * Subclasses use the helpers for title bars, date pickers, toasts, styled confirmation dialogs, a
 * reusable loading spinner and avatar loading. Calls and instant messages go through the service
 * handle mService together with the user name read from preferences at creation. onDestroy undoes
 * the registrations and the binding that onCreate made.
 */
package com.zenvator.doctor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipProfile;
import com.altara.phone.service.SipService;
import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.messages.MessageUtils;
import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.db.DatabaseHelper;
import com.zenvator.doctor.model.DoctorBean;

import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.adapter.AreaNameAdapter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.DatePickerHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Abstract, so each screen must supply a layout id and the setup hooks. Every instance adds itself
 * to the application's activity list in onCreate and removes itself in onDestroy.
 */
public abstract class MobileMedicalActivity extends FragmentActivity
{
    private static final String TAG = "MobileMedicalActivity";



	/********************************************************************************************
	 * 外部引用的变量
	 ********************************************************************************************/
    /** 上下文对象 */
    Context mContext;
    /** 数据库对象 */
    SQLiteDatabase db;
    /** 自定义提示框 */
    AlertDialog dlg;
    
	/********************************************************************************************
	 * 内部使用的变量
	 ********************************************************************************************/

    private LayoutInflater layoutInflater;
    /**
     * Comes from the DatabaseHelper singleton, so every screen shares one helper; db is the
     * writable database opened from it in onCreate.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Supplies the user name cached in myName during onCreate and the uid passed to the avatar
     * lookup in ShowImageView.
     */
    private UserPreferencesSource userPref;
    private EditText editText;
    private LinearLayout layout;



    /**
     * Loading spinner that the playProgressDialog overloads create lazily and then reuse for the
     * life of the activity; dismissProgressDialog hides it but never clears the field.
     */
    private AlertDialog progressDialog;


	/********************************************************************************************
	 * 前侧界面切换
	 ********************************************************************************************/
    private OpenFromFrontReceiver openFromFrontReceiver;
    /**
     * The receiver registered in onCreate listens for this action, and
     * sendOpenFromFrontBoradcastReceiver broadcasts it. Changing it changes both sides together.
     */
    String requestFrontAction = "android.flag_activity_brought_to_front.doctor.action";

	/********************************************************************************************
	 * 构造函数
	 ********************************************************************************************/

    /** constructer */
    public MobileMedicalActivity()
    {
    }

	/********************************************************************************************
	 * 抽象方法
	 ********************************************************************************************/
	public abstract int getLayoutId();

	/**
	 * Called by onCreate right after setContentView, so views from getLayoutId() can already be
	 * looked up here.
	 */
	public abstract void initHolder();

	/**
	 * Runs after initHolder. The service binding is requested before this call, but its connection
	 * callback only arrives after onCreate returns, so mService is still unset here.
	 */
	public abstract void initData();

	/**
	 * Called last of the three hooks, once views and data are in place.
	 */
	public abstract void bindListener();

	/**
	 * onCreate does not call this hook; each subclass decides when to apply its own layout
	 * parameters.
	 */
	public abstract void initLayoutParams();

    /**
     * Builds an AlertDialog whose whole window is one centred, animated ImageView of scaled size
     * 184 by 184. The dialog does not close on outside touches; the playProgressDialog overloads
     * set its other cancel behaviour.
     */
    private AlertDialog getCommonLoadingDialog()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Shown before the content view is replaced, because AlertDialog installs its own layout
        // when first shown and would otherwise overwrite the custom view.
        alertDialog.show();
        ImageView iv = new ImageView(mContext);
        // The resource must be an animation list, because it is cast to AnimationDrawable below;
        // any other drawable type would throw a ClassCastException.
        iv.setImageResource(R.anim.loading);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(iv);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ScreenUtils.scaleHeight(184), ScreenUtils.scaleHeight(184));
        flp.gravity = Gravity.CENTER;
        iv.setLayoutParams(flp);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        // An AnimationDrawable does not run by itself, so without start() the spinner would show
        // only its first frame.
        animationDrawable.start();
        return alertDialog;
    }

    /********************************************************************************************
	 * Activity生命周期: 运行流程  1  2  3
	 ********************************************************************************************/


	@SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The receiver must exist before the register call on the next line, because that method
        // passes this field to registerReceiver.
        openFromFrontReceiver = new OpenFromFrontReceiver(this);
        registerOpenFromFrontBoradcastReceiver();
        mContext = this;
        userPref = new UserPreferencesSource(mContext);
        // The framework rejects requestWindowFeature once content has been set, so this must stay
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(getLayoutId());

        // 获取数据库帮助类
        databaseHelper = DatabaseHelper.getInstance(mContext);
        // Kept in the package-visible field db for subclasses to query and write.
        db = databaseHelper.getWritableDatabase();

        layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // We start by binding to the sip service
        bindService(new Intent(this, SipService.class), connection, Context.BIND_AUTO_CREATE);
        // The name is read once here. A later change in preferences is not seen by the message and
        // call helpers until the activity is created again.
        myName = userPref.getName();
        // Order matters: views are bound first, then data loaded, then listeners attached to views
        // that already hold data.
        initHolder();
        initData();
        bindListener();
		// 添加Activity
        MobileMedicalApplication.getInstance().addActivity(this);
    }
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
		// 移除当前Activity
        MobileMedicalApplication.getInstance().removeActivity(this);
        // Dismisses a spinner still on screen so its window does not outlive the destroyed
        // activity.
        dismissProgressDialog();
        if (openFromFrontReceiver != null)
        {
            // Pairs with the registration in onCreate; a receiver left registered would leak this
            // activity.
            unregisterReceiver(openFromFrontReceiver);
        }
        // ImageLoader is a process-wide singleton, so this empties the in-memory image cache for
        // every screen, not just this one.
        ImageLoader.getInstance().clearMemoryCache();
        // Releases the binding made in onCreate with BIND_AUTO_CREATE.
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Applied on every key press so that the hardware volume keys adjust the media stream
        // while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        boolean ret = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys skip super.onKeyDown and return false. That leaves the event
                // unhandled here, so the system applies it to the stream chosen above.
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

	/********************************************************************************************
	 * Activity生命周期内的内容视图结束
	 ********************************************************************************************/

	/********************************************************************************************
	 * 一般方法部分  常用方法
	 ********************************************************************************************/

    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        // Sizes a ListView to show all rows at once, for example inside a scrolling parent. It
        // measures every adapter row and adds the divider gaps.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // getView with a null convertView builds a fresh row each time. measure(0, 0) passes
            // an UNSPECIFIED spec, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, three rows of 100px with a 2px divider give
        // 300 + 2 × 2 = 304px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Fills a plain ArrayAdapter from a string-array resource, using the platform dropdown item
     * layout for each entry.
     */
    public SpinnerAdapter creatSpinnerAdapter(int resourceId)
    {
        return ArrayAdapter.createFromResource(this,
                resourceId,
                android.R.layout.simple_spinner_dropdown_item);
    }

    public SpinnerAdapter creatSpinnerAdapter(String[] dataArray)
    {
        return new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, dataArray);
    }

    public AreaNameAdapter creatSpinnerAdapter(int resourceId, Context context)
    {
        // Unlike the ArrayAdapter overloads, the AreaNameAdapter is built with the caller's
        // context rather than this activity.
        AreaNameAdapter areaNameAdapter = new AreaNameAdapter(context);
        areaNameAdapter.setItems(getResources().getStringArray(resourceId));
        return areaNameAdapter;
    }

    public AreaNameAdapter creatSpinnerAdapter(String[] dataArray, Context context)
    {
        AreaNameAdapter areaNameAdapter = new AreaNameAdapter(context);
        areaNameAdapter.setItems(dataArray);
        return areaNameAdapter;
    }

    public void setSubPageTitle(int titleInt, boolean isBack)
    {
        // Resolves the string resource and delegates to the CharSequence overload below.
        String tvTitleText = getResources().getString(titleInt);
        setSubPageTitle(tvTitleText, isBack);
    }

    public void setSubPageTitle(CharSequence tvTitleText, boolean isBack)
    {
        // Expects the current layout to include the title bar views used here (layoutTitleBar,
        // rlTitle, tvTitle, layoutScan, tvScan, imgScan, btnMenu, btnMore, btnTitleBack,
        // viewHorizontalLine). findViewById returns null for any that are missing, and the first
        // later call on it throws.
        RelativeLayout layoutTitleBar = (RelativeLayout)findViewById(R.id.layoutTitleBar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
                .scaleHeight(94));
        layoutTitleBar.setLayoutParams(params);
        RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.rlTitle);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Equal left and right margins keep the title centred in the bar whatever the widths of
        // the controls on either side.
        params2.setMargins(ScreenUtils.scaleWidth(145), 0, ScreenUtils.scaleWidth(145), 0);
        rlTitle.setLayoutParams(params2);

        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(params3);
        ScreenUtils.setScaledTextSize(tvTitle, 40);
        if (tvTitle != null)
        {
            tvTitle.setText(tvTitleText);
        }
        LinearLayout layoutScan = (LinearLayout)findViewById(R.id.layoutScan);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
        layoutScan.setLayoutParams(params4);
        TextView tvScan = (TextView)findViewById(R.id.tvScan);
        tvScan.setBackgroundColor(Color.parseColor("#00000000"));
        ScreenUtils.setScaledTextSize(tvScan, 18);
        ImageView imgScan = (ImageView)findViewById(R.id.imgScan);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ScreenUtils.scaleHeight(40), ScreenUtils.scaleHeight
                (40));
        params5.gravity = Gravity.CENTER_HORIZONTAL;
        imgScan.setLayoutParams(params5);
        Button btnMenu = (Button)findViewById(R.id.btnMenu);
        btnMenu.setBackgroundColor(Color.parseColor("#00000000"));
        ScreenUtils.setScaledTextSize(btnMenu, 32);
        Button btnMore = (Button)findViewById(R.id.btnMore);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(50), ScreenUtils
                .scaleHeight(50));
        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params6.addRule(RelativeLayout.CENTER_VERTICAL);
        params6.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
        btnMore.setLayoutParams(params6);
        Button btnTitleBack = (Button)findViewById(R.id.btnTitleBack);
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(135),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        params7.addRule(RelativeLayout.CENTER_VERTICAL);
        params7.setMargins(ScreenUtils.scaleHeight(21), ScreenUtils.scaleHeight(32), ScreenUtils.scaleHeight(0), 0);
        btnTitleBack.setLayoutParams(params7);
        ScreenUtils.setScaledTextSize(btnTitleBack, 32);

        // isBack only controls visibility; the finish listener below is attached either way.
        if (isBack)
        {
            btnTitleBack.setVisibility(View.VISIBLE);
        }
        else
        {
            btnTitleBack.setVisibility(View.GONE);
        }
        btnTitleBack.setOnClickListener(new HideKeyboardFinishListener(this));
        View viewHorizontalLine = findViewById(R.id.viewHorizontalLine);
        // The divider height is a raw 1 pixel and is not passed through ScreenUtils scaling like
        // the other sizes.
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewHorizontalLine.setLayoutParams(params8);
    }


    /**
     * 设置关闭按钮
     *
     * @param needback 是否显示关闭按钮及分隔线
     */
    public void setSubPageClose(boolean needback)
    {
        // Uses the separate btnMenu02 and v_title_line views, which are shown or hidden together;
        // the close listener is set even when they are hidden.
        Button btnMenu = (Button)findViewById(R.id.btnMenu02);
        View vTitleLine = findViewById(R.id.v_title_line);
        btnMenu.setBackgroundColor(Color.parseColor("#00000000"));
        if (needback)
        {
            btnMenu.setVisibility(View.VISIBLE);
            vTitleLine.setVisibility(View.VISIBLE);
        }
        else
        {
            btnMenu.setVisibility(View.GONE);
            vTitleLine.setVisibility(View.GONE);
        }
        btnMenu.setOnClickListener(new FinishActivityListener(this));
    }

    public void showDateDialog(Button dateButton)
    {
        // Seeds the picker with the button's current text, trimmed, so the dialog opens at the
        // date already shown.
        DatePickerHelper.setDate(dateButton.getText().toString().trim());
        // The chosen date goes back to the same button through BirthDateSetListener.
        // showMzDateDialog below differs only in using OrderDateSetListener.
        Dialog dialog = DatePickerHelper.createDatePickerDialog(mContext, new BirthDateSetListener(MobileMedicalActivity.this, dateButton));
        if (dialog != null)
        {
            dialog.show();
            // Made non-cancelable so that only the picker's own buttons can close it; a back press
            // or outside tap does nothing.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    public void showMzDateDialog(Button dateButton)
    {
        DatePickerHelper.setDate(dateButton.getText().toString().trim());
        Dialog dialog = DatePickerHelper.createDatePickerDialog(mContext, new OrderDateSetListener(MobileMedicalActivity.this, dateButton));
        if (dialog != null)
        {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

	public void showDateDialogNew(Button dateButton, TextView timeView)
	{
		// Seeds the picker from timeView rather than the button, and hands both views to the
		// listener.
		DatePickerHelper.setDate(timeView.getText().toString().trim());
		Dialog dialog = DatePickerHelper.createDatePickerDialog(mContext, new BirthDateTwoViewSetListener(MobileMedicalActivity.this, dateButton,timeView));
		if (dialog != null)
		{
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
	}

    /**
     * Returns true when the given date is today or earlier. month is zero-based, like Calendar
     * months, so it is compared as month + 1 against the "MM" field of today's formatted date.
     */
    final boolean compareToCurrentDate(int year, int month, int day)
    {
        long now = System.currentTimeMillis();
        // Today is read from the system clock in the default time zone and split into year, month
        // and day numbers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
        Date date = new Date(now);
        String today = sdf.format(date); // 当期日期
        String[] rDatearray = today.split("-");
        int curYear = Integer.parseInt(rDatearray[0]);
        int curMonth = Integer.parseInt(rDatearray[1]);
        int curDay = Integer.parseInt(rDatearray[2]);

        // Read clause by clause: the year may not be later; within the current year the month may
        // not be later; within the current month the day may not be later. For example, if today's
        // month field is 5 and the day is 10, then (current year, 4, 10) is true and (current
        // year, 4, 11) is false.
        boolean flag = ((year <= curYear) && (year != curYear || month + 1 <= curMonth) && (year != curYear || month + 1 != curMonth || day <= curDay));
        if (flag)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }
        return flag;
    }

	


    /**
     * Same test as compareToCurrentDate except that the day comparison is strict, so today itself
     * returns false and only earlier dates pass.
     */
    public final boolean orderCompareToCurrentDate(int year, int month, int day)
    {
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
        Date date = new Date(now);
        String today = sdf.format(date); // 当期日期
        String[] rDatearray = today.split("-");
        int curYear = Integer.parseInt(rDatearray[0]);
        int curMonth = Integer.parseInt(rDatearray[1]);
        int curDay = Integer.parseInt(rDatearray[2]);

        // With today's month field at 5 and day at 10, (current year, 4, 10) is false here but
        // (current year, 4, 9) is true.
        boolean flag = ((year <= curYear) && (year != curYear || month + 1 <= curMonth) && (year != curYear || month + 1 != curMonth || day < curDay));
        if (flag)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * 比较制定的年 月 日 和当前时间是否相等
     *
     * @param year 年
     * @param month 月（从0开始）
     * @param day 日
     * @return 是否为今天
     */
    public final boolean compareToCurrentDateEqual(int year, int month, int day)
    {
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
        Date date = new Date(now);
        String today = sdf.format(date); // 当期日期
        String[] rDatearray = today.split("-");
        int curYear = Integer.parseInt(rDatearray[0]);
        int curMonth = Integer.parseInt(rDatearray[1]);
        int curDay = Integer.parseInt(rDatearray[2]);

        // All three parts must match. The month is again shifted by one, so a zero-based month 4
        // matches a formatted month 5.
        boolean flag = ((year == curYear) && (month + 1 == curMonth) && (day == curDay));
        if (flag)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }
        return flag;
    }


    /***
     * 短时间提示
     * @param resid 字符串资源ID
     */
    public void playShortToast(int resid)
    {
        // Looks up the string resource and delegates to the String overload.
        playShortToast(getResources().getString(resid));
    }

    public void playShortToast(String msg)
    {
        // Uses the application context, so the toast is not tied to this activity's window.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /***
     * 长时间提示
     * @param resid 字符串资源ID
     */
    public void playLongToast(int resid)
    {
        playLongToast(getResources().getString(resid));
    }

    public void playLongToast(String msg)
    {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only when a running process named exactly like the package has foreground
     * importance. Processes with other names, and a null process list, give false.
     */
    protected final boolean isBackground()
    {
        ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
        {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)

            {
                return true;
            }
        }
        return false;
    }

    /**
     * The cancel button gets DialogDismissClickListener, and the submit button only gets its text.
     * The returned dialog is also stored in dlg.
     */
    public AlertDialog setDialogStyle(String dlgMessage, String dlgTitle, String cancleButtonText, String submitButtonText)
    {
        // Each call replaces dlg without closing the dialog already held there, so dismissDialog
        // can only reach the most recent one.
        dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(false);
        // As in the loading dialog, show() comes first so that the custom layout set next replaces
        // AlertDialog's own content.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.friendremind_aboutleavemesss);
        Button cancelButton = (Button)window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
        cancelButton.setText(cancleButtonText);
        cancelButton.setOnClickListener(new DialogDismissClickListener(this));
        Button submitButton = (Button)window.findViewById(R.id.b_friendremind_aboutleavem_submit);
        submitButton.setText(submitButtonText);

        TextView dlgTitleTV = (TextView)window.findViewById(R.id.tv_friendremind_about_leavemesss);
        dlgTitleTV.setText(dlgTitle);
        LinearLayout.LayoutParams textViewParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
                .scaleHeight(108));
        dlgTitleTV.setGravity(Gravity.CENTER);
        dlgTitleTV.setLayoutParams(textViewParams2);
        dlgTitleTV.getPaint().setFakeBoldText(true);
        ScreenUtils.setScaledTextSize(dlgTitleTV, 36);

        TextView contentTV = (TextView)window.findViewById(R.id.tv_friendremind_content);
        contentTV.setText(dlgMessage);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        textViewParams.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(26), ScreenUtils
                .scaleHeight(70));
        ScreenUtils.setScaledTextSize(contentTV, 32);
        contentTV.setGravity(Gravity.CENTER);
        contentTV.setLayoutParams(textViewParams);

        // These heights are written straight into the buttons' existing layout params; no new
        // params object is created for them.
        submitButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);
        ScreenUtils.setScaledTextSize(submitButton, 34);
        ScreenUtils.setScaledTextSize(cancelButton, 34);
        cancelButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);

        return dlg;
    }


    /***
     * 自定义提示框
     *
     * @param dlgMessage 内容
     * @param dlgTitle 标题
     * @param cancleButtonText 取消按钮文字
     * @param cancleListener 取消按钮监听，为空时使用默认监听
     * @param submitButtonText 确定按钮文字
     * @param submitListener 确定按钮监听，为空时使用默认监听
     * @return 提示框
     */
    public AlertDialog setDialogStyle(String dlgMessage,
                                      String dlgTitle,
                                      String cancleButtonText,
                                      View.OnClickListener cancleListener,
                                      String submitButtonText,
                                      View.OnClickListener submitListener)
    {
        // Same layout and sizing as the four-argument overload, but each button can take a caller
        // listener.
        dlg = new AlertDialog.Builder(mContext).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.friendremind_aboutleavemesss);
        Button cancelButton = (Button)window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
        cancelButton.setText(cancleButtonText);
        // A null listener falls back to ActivityDialogCancelListener for cancel; submit falls back
        // to ActivityDialogHideListener further down.
        if (null != cancleListener)
        {
            cancelButton.setOnClickListener(cancleListener);
        }
        else
        {
            cancelButton.setOnClickListener(new ActivityDialogCancelListener(this));
        }

        Button submitButton = (Button)window.findViewById(R.id.b_friendremind_aboutleavem_submit);
        submitButton.setText(submitButtonText);
        if (null != submitListener)
        {
            submitButton.setOnClickListener(submitListener);
        }
        else
        {
            submitButton.setOnClickListener(new ActivityDialogHideListener(this));
        }

        TextView dlgTitleTV = (TextView)window.findViewById(R.id.tv_friendremind_about_leavemesss);
        dlgTitleTV.setText(dlgTitle);
        LinearLayout.LayoutParams textViewParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
                .scaleHeight(108));
        dlgTitleTV.setGravity(Gravity.CENTER);
        dlgTitleTV.setLayoutParams(textViewParams2);
        dlgTitleTV.getPaint().setFakeBoldText(true);
        ScreenUtils.setScaledTextSize(dlgTitleTV, 36);

        TextView contentTV = (TextView)window.findViewById(R.id.tv_friendremind_content);
        contentTV.setText(dlgMessage);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        textViewParams.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(26), ScreenUtils
                .scaleHeight(70));
        ScreenUtils.setScaledTextSize(contentTV, 32);
        contentTV.setGravity(Gravity.CENTER);
        contentTV.setLayoutParams(textViewParams);

        submitButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);
        ScreenUtils.setScaledTextSize(submitButton, 34);
        ScreenUtils.setScaledTextSize(cancelButton, 34);
        cancelButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);

        return dlg;
    }

    /**
     * One-button variant of the same dialog: the cancel button and its separator are hidden,
     * leaving only the submit button.
     */
    public AlertDialog setDialogStyleSingle(String dlgMessage, String dlgTitle, String buttonText, View.OnClickListener listener)
    {
        dlg = new AlertDialog.Builder(mContext).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.friendremind_aboutleavemesss);
        Button cancelButton = (Button)window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
        cancelButton.setVisibility(View.GONE);
        View vLine = window.findViewById(R.id.b_friendremind_aboutleavem_line);
        vLine.setVisibility(View.GONE);

        Button submitButton = (Button)window.findViewById(R.id.b_friendremind_aboutleavem_submit);
        submitButton.setText(buttonText);
        if (null != listener)
        {
            submitButton.setOnClickListener(listener);
        }
        else
        {
            // With no listener given, the button gets ActivityDialogCloseListener.
            submitButton.setOnClickListener(new ActivityDialogCloseListener(this));
        }

        TextView dlgTitleTV = (TextView)window.findViewById(R.id.tv_friendremind_about_leavemesss);
        dlgTitleTV.setText(dlgTitle);
        LinearLayout.LayoutParams textViewParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
                .scaleHeight(108));
        dlgTitleTV.setGravity(Gravity.CENTER);
        dlgTitleTV.setLayoutParams(textViewParams2);
        dlgTitleTV.getPaint().setFakeBoldText(true);
        ScreenUtils.setScaledTextSize(dlgTitleTV, 36);

        TextView contentTV = (TextView)window.findViewById(R.id.tv_friendremind_content);
        contentTV.setText(dlgMessage);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        textViewParams.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(26), ScreenUtils
                .scaleHeight(70));
        ScreenUtils.setScaledTextSize(contentTV, 32);
        contentTV.setGravity(Gravity.CENTER);
        contentTV.setLayoutParams(textViewParams);

        submitButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);
        ScreenUtils.setScaledTextSize(submitButton, 34);
        ScreenUtils.setScaledTextSize(cancelButton, 34);
        cancelButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);

        return dlg;
    }


    /**
     * 显示进度框
     */
    public void playProgressDialog(Context context)
    {
        // The context argument is not used; the spinner is always built from mContext and is
        // cancelable by back press.
        if (progressDialog == null)
        {
            progressDialog = getCommonLoadingDialog();
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    public void playProgressDialog(Context context, String message)
    {
        // Behaves exactly like the one-argument overload; the message argument is not displayed.
        if (progressDialog == null)
        {
            progressDialog = getCommonLoadingDialog();
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    /**
     * Cancel flags are only applied when the dialog is first created. For example, calling this
     * with false after playProgressDialog(context) has already run leaves the dialog cancelable.
     */
    public void playProgressDialog(Context context, boolean cancel)
    {
        if (progressDialog == null)
        {
            progressDialog = getCommonLoadingDialog();
            progressDialog.setCancelable(cancel);
            progressDialog.setCanceledOnTouchOutside(cancel);
        }
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    /**
     * Only hides the dialog; the same instance is shown again by the next playProgressDialog call.
     */
    public void dismissProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes only the dialog currently held in dlg, which is the one created most recently by a
     * setDialogStyle method.
     */
    public void dismissDialog()
    {
        if (dlg != null && dlg.isShowing())
        {
            dlg.dismiss();
        }
    }

    public void ShowImageView(String docId, ImageView imageView)
    {
        // The display options are built once per activity and then reused. Images are cached on
        // disk but not in memory, and the default doctor icon is used for empty, loading and
        // failed states.
        if (options == null)
        {
            options = new DisplayImageOptions
                    .Builder()
                    .showImageForEmptyUri(R.drawable.icon_default_doctor)
                    .showImageOnLoading(R.drawable.icon_default_doctor)
                    .showImageOnFail(R.drawable.icon_default_doctor)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(false)
                    .build();
        }
        // The avatar address comes from the application using the given id, the user's uid and a
        // fixed third argument.
        String imageCode = MobileMedicalApplication.getInstance().getAvatarUrl(docId, userPref.getUid(), 1);
        // An empty result or the literal text "null" counts as no avatar, and the default icon is
        // set directly without going through the loader.
        if (!TextUtils.isEmpty(imageCode) && !imageCode.equals("null"))
        {
            ImageLoader.getInstance().displayImage(imageCode, imageView, options);
        }
        else
        {
            imageView.setImageResource(R.drawable.icon_default_doctor);
        }
    }

    private DisplayImageOptions options;

    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data)
    {
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments != null)
        {
            for (Fragment subFrag : childFragments)
            {
                if (subFrag != null)
                {
                    handleResult(subFrag, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The support library (28) keeps its own request index in the upper 16 bits of a
        // fragment's request code, not the fragment's position, and routes the result to the
        // fragment that asked (nested ones too) with the lower 16 bits.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /********************************************************************************************
     * SIP
     ********************************************************************************************/

    private String myName;

    /**
     * Handle to the bound SIP service. isHaveThisCall, isHaveOtherCall and placeCallWithOption
     * check it for null; the message helpers pass it to MessageUtils as it is.
     */
    ISipService mService;
    /**
     * Created when the field is initialised, before onCreate, so bindService in onCreate always
     * receives a non-null connection.
     */
    private ServiceConnection connection = new SipServiceConnection(this);

    //获取IMid  视频 语音 判断是否忙 bjxh_state

    public boolean isHaveThisCall(String callIDStr)
    {
        // True only when the service is bound, the id is non-null and it equals the service's
        // current callee id. Any exception from the service is swallowed and gives false.
        boolean isHave = false;
        if (mService != null && callIDStr != null)
        {
            try
            {
                String imIDStr = mService.getCalleeImid();
                if (!TextUtils.isEmpty(imIDStr) && callIDStr.equals(imIDStr))
                {
                    isHave = true;
                }
            }
            catch (Exception e)
            {

            }
        }
        return isHave;
    }

    public boolean isHaveOtherCall(boolean isVideoCall, String callIDStr)
    {
        boolean isHave = false;
        if (mService != null && callIDStr != null)
        {
            try
            {
                // The answer comes entirely from the service. A RemoteException is printed and the
                // method returns false, as it also does when unbound or given a null id.
                isHave = mService.isHaveOtherCall(isVideoCall, callIDStr);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return isHave;
    }

    public void sendIMMessage(String message,
                              String callRecode,
                              int msgType,
                              int bjxhState,
                              AccountChooserButtonAdd accountChooser,
                              boolean isKeepMsg)
    {
        // Passes the service handle, cached user name and selected account through to
        // MessageUtils; this activity adds nothing else.
        MessageUtils.sendIMMessage(mService, myName, accountChooser, message, callRecode, msgType, bjxhState,isKeepMsg);
    }

    public void sendCardMessage(DoctorBean doctorBean,
                                String message,
                                int cardType,
                                AccountChooserButtonAdd accountChooser)
    {
        // Builds the card text from the doctor's fields in a fixed order, with a constant "1" as
        // the second argument.
        String msgContent = MessageUtils.setIMCardContent(doctorBean.getId(),
                "1",
                doctorBean.getDocName(),
                doctorBean.getDocTitle(),
                doctorBean.getDocRoomName(),
                doctorBean.getDocHospital(),
                doctorBean.getDocExports(),
                doctorBean.getHeadSculpture());
        // The card type is sent as text, for example 2 becomes "2".
        MessageUtils.sendCardMessage(mService, myName, accountChooser, message, msgContent, cardType + "");
    }

    /***
     * 发送状态变化消息/本地
     */
    public void sendAdMessage(String message,
                              String callRecode,
                              int msgType,
                              int bjxhState,
                              String callRecodeID,
                              AccountChooserButtonAdd accountChooser)
    {
        MessageUtils.sendAdMessage(mService, myName, accountChooser, message, callRecode, msgType, bjxhState, callRecodeID);
    }

    /***
     * 发送提示消息
     */
    public void sendProIMMessage(String message,
                                 String msgContent,
                                 int msgType,
                                 int bjxhState,
                                 AccountChooserButtonAdd accountChooser,
                                 boolean isKeepMsg)
    {
        // bjxhState is converted to text before being passed on, unlike sendIMMessage, which
        // passes it as an int.
        MessageUtils.sendPromptMessage(mService, myName, accountChooser, message, msgContent, msgType, bjxhState + "",isKeepMsg);
    }


    public void sendCallIMMessage(String callingAccount,
                                  String message,
                                  String intentType,
                                  int callType,
                                  AccountChooserButtonAdd accountChooser)
    {
        MessageUtils.sendCallMessage(mService, myName, accountChooser, callingAccount, message, intentType, callType);
    }

    public void makeCall(String userInfo,
                         String callingAccount,
                         int callType,
                         AccountChooserButtonAdd accountChooser)
    {
        // Refuses to dial when the service reports another voice call involving this user, showing
        // error_msg_1003 instead.
        if (isHaveOtherCall(false, userInfo))
        {
            playShortToast(MobileMedicalActivity.this.getResources().getString(R.string.error_msg_1003));
        }
        else
        {
            // When the application flag is set, a call notice with intent type application/phone
            // is sent as an IM message before the call is placed.
            if (MobileMedicalApplication.isSendMsgForCall)
            {
                sendCallIMMessage(userInfo, "", "application/phone", callType, accountChooser);
            }
            placeCallWithOption(userInfo, callingAccount, callType, accountChooser, null);
        }
    }

    public void makeVideoCall(String userInfo,
                              String callingAccount,
                              int callType,
                              AccountChooserButtonAdd accountChooser)
    {
        // Same flow as makeCall, but the busy check asks about video calls and the notice uses
        // application/videophone.
        if (isHaveOtherCall(true, userInfo))
        {
            playShortToast(MobileMedicalActivity.this.getResources().getString(R.string.error_msg_1003));
        }
        else
        {
            if (MobileMedicalApplication.isSendMsgForCall)
            {
                sendCallIMMessage(userInfo, "", "application/videophone", callType, accountChooser);
            }
            Bundle extraParams = new Bundle();
            // The extra opt_call_video = true is how the service is told this is a video call;
            // makeCall passes no option bundle at all.
            extraParams.putBoolean("opt_call_video", true);
            placeCallWithOption(userInfo, callingAccount, callType, accountChooser, extraParams);
        }
    }

    private void placeCallWithOption(String userInfo,
                                     String callingAccount,
                                     int callType,
                                     AccountChooserButtonAdd accountChooser,
                                     Bundle option)
    {
        // Does nothing while the service is unbound.
        if (mService != null)
        {
            Long accountId = Long.valueOf(-1);
            // Find account id
            SipProfile acc = accountChooser.getSelectedAccount();
            // Without a selected account, or with id -1, the service is asked to re-add all
            // accounts and no call is placed. The caller has to try again after that.
            if (acc == null || acc.id == -1L)
            {
                try
                {
                    mService.reAddAllAccounts();
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
                Logger.logError("ConversationsActivity", "zw===== offline");
                return;
            }
            accountId = acc.id;
            if (TextUtils.isEmpty(userInfo) || userInfo == null)
            {
                return;
            }
            // Because id -1 has already returned, only two cases remain: a non-negative id is a
            // SIP account handled by the service, and any other negative id goes to an external
            // call-handler plugin.
            if (accountId >= 0)
            {
                // It is a SIP account, try to call service for that
                try
                {
                    // The state call comes first. If it throws a RemoteException,
                    // makeCallWithOptions is skipped and only an info line is logged.
                    mService.makeCallBjxhState(callingAccount, userInfo, callType);
                    mService.makeCallWithOptions(userInfo, accountId.intValue(), callType + "", option);
                }
                catch (RemoteException e)
                {
                    Logger.logInfo(TAG, "Service can't be called to make the call");
                }
            }
            else if (accountId != -1L)
            {
                // It's an external account, find correct external account
                CallHandlerPlugin ch = new CallHandlerPlugin(mContext);
                // Loading is asynchronous: PluginLoadListener receives the plugin later and is
                // expected to lead to placePluginCall.
                ch.loadFrom(accountId, "", new PluginLoadListener(MobileMedicalActivity.this));
            }
        }
    }

    /**
     * Fires the plugin's pending intent to place the call outside the SIP stack.
     */
    final void placePluginCall(CallHandlerPlugin ch)
    {
        try
        {
            String toCall = ch.getNextExcludeTelNumber();
            if (mService != null && toCall != null)
            {
                try
                {
                    // Before the intent is sent, the service is told to ignore the next outgoing
                    // call to that number. If this fails it is only logged, and the intent is
                    // still sent.
                    mService.ignoreNextOutgoingCallFor(toCall);
                }
                catch (RemoteException e)
                {
                    Log.e(TAG, "Impossible to ignore next outgoing call", e);
                }
            }
            ch.getIntent().send();
        }
        catch (PendingIntent.CanceledException e)
        {
            // A cancelled pending intent is logged, and no call is made.
            Log.e(TAG, "Pending intent cancelled", e);
        }
    }

    /*************************************************************
     * 前后侧界面切换
     *************************************************************/
    /**
     * 发送通知
     */
    public void sendOpenFromFrontBoradcastReceiver()
    {
        // Every live screen built on this class registers for this action in onCreate, so all of
        // them, including the sender, receive the broadcast.
        Intent frontIntent = new Intent();
        frontIntent.setAction(requestFrontAction);
        sendBroadcast(frontIntent);
    }

    /**
     * 机前侧弹出activity - 注册广播
     */
    public void registerOpenFromFrontBoradcastReceiver()
    {
        // Relies on openFromFrontReceiver already being set, which onCreate does immediately
        // before calling this; onDestroy unregisters the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(requestFrontAction);
        registerReceiver(openFromFrontReceiver, filter);
    }
}
