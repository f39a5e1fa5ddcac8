/*
 * Lets the doctor pick a birthday and saves it through DoctorBaseUpdateRequest, whose reply goes
 * to handler. initData registers a broadcast receiver for one profile status action and seeds the
 * display from the "content" extra, which is formatted as a timestamp; onDestroy unregisters the
 * receiver. The date picked in the dialog lands in birthdayView, a TextView created in code rather
 * than found in the layout, and it holds the value that the save button sends.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.account.DoctorBaseUpdateRequest;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

public class EditBirthdayInfoActivity extends MobileMedicalActivity implements View.OnClickListener {

	// 跳转方式
	private Intent intent;
	/**
	 * Key of the intent extra carrying the current birthday; initData reads the same "content" key
	 * as a literal.
	 */
	public static String EXTRA_CONTENT = "content";
    Context context;

    private LinearLayout layout;
    private TextView labelView;
    private Button contentButton;
    private TextView remindView;
    private Button saveButton;
    String birthday = "";
    Boolean changed = false;
    /**
     * Holds the value to be saved; showDateDialogNew is given both this view and contentButton.
     */
    private TextView birthdayView;

    private Handler handler = new EditBirthdayInfoHandler(this);

    /**
     * Built with this activity, registered in initData and unregistered in onDestroy, so those two
     * calls must stay paired.
     */
    public BroadcastReceiver receiver = new BirthdayStatusReceiver(EditBirthdayInfoActivity.this);

    private void registerStatusReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        // Only this exact action string reaches the receiver.
        intentFilter.addAction("zenvator_profile_status_change_receiver_doctor");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    public void bindListener() {

        saveButton.setOnClickListener(this);
        contentButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // Assigned here because initHolder reads resources through context and builds birthdayView
        // with it.
        context = this;
        return R.layout.activity_edit_birthday_info;
    }

    @Override
    public void initData() {
        registerStatusReceiver();
		intent = getIntent();
		birthday = intent.getStringExtra("content");

        // Until a date is picked, saving sends "1970-01-01" or the existing birthday if one was passed.
        birthdayView.setText("1970-01-01");

        setSubPageTitle(R.string.edit_birthday_title, true);

        if (!TextUtils.isEmpty(birthday)){
            contentButton.setText(DateUtils.formatDayOfTimestamp(birthday));
            // Both views get the same formatted text, so the button shows the value a save would
            // send.
            birthdayView.setText(DateUtils.formatDayOfTimestamp(birthday));
        }
    }

	@Override
    public void initHolder() {
        saveButton = (Button) findViewById(R.id.btnMenu);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(context.getResources().getString(R.string.save));

        layout = (LinearLayout) findViewById(R.id.layout_birthday_edit);
        labelView = (TextView) findViewById(R.id.tv_birthday_edit_label);
        contentButton = (Button) findViewById(R.id.btn_birthday_edit_content);
        remindView = (TextView) findViewById(R.id.tv_birthday_edit_remind);
        // Created rather than looked up, so it is not part of the screen; it only carries the
        // chosen date to onClick.
        birthdayView = new TextView(context);

        initLayoutParams();
	}

    @Override
    public void initLayoutParams() {
        layout.getLayoutParams().height = (ScreenUtils.scaleHeight(100));
        contentButton.getLayoutParams().height = (ScreenUtils.scaleHeight(100));

        layout.setPadding(ScreenUtils.scaleWidth(20),
                0,
                ScreenUtils.scaleWidth(20),
                0);
        ScreenUtils.setTextSize(labelView, 32);
        ScreenUtils.setTextSize(contentButton, 32);
        ScreenUtils.setTextSize(remindView, 30);

    }

    @Override
	public void onClick(View v) {
        if(v == saveButton){
            // The trimmed text of birthdayView is sent, not the button's text.
            birthday = birthdayView.getText().toString().trim();
            DoctorBaseUpdateRequest doctorBaseUpdateRequest = new DoctorBaseUpdateRequest(handler,context);
            doctorBaseUpdateRequest.setBirthday(birthday);
            doctorBaseUpdateRequest.startAsync();
            playProgressDialog(context);
        }else if(v == contentButton){
            showDateDialogNew(contentButton, birthdayView);
        }
    }
	@Override
	protected void onDestroy() {
		if (receiver != null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
