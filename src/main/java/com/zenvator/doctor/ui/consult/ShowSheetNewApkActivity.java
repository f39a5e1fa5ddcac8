/*
 * Prompts the user to install a new app version described by the VersionModel passed in the
 * intent. The heading text and what both buttons do depend on isImportant. For "1", declining
 * shows a toast and starts ExitAppThread, and accepting removes the start activity from the
 * application before opening UpdateApkActivity. Otherwise, declining records the skipped version
 * through saveUpdateApk and closes with result -1. Every path reads versionModel, so the
 * "versionModel" extra must be present.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.VersionModel;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.center.UpdateApkActivity;
import com.zenvator.doctor.ui.login.MobileMedicalDoctorStartActivity;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 版本更新通知页面
 *
 */
public class ShowSheetNewApkActivity extends MobileMedicalActivity implements
		View.OnClickListener, View.OnTouchListener {


	private LinearLayout mainLayout;
	private TextView cancelButton;
	private TextView okButton;
	private TextView contentText;

	private Context context;
	private View line6;
	private View line1;
	private Bundle extras;

	private VersionModel versionModel;


	private LinearLayout buttonLayout;

	private UserPreferencesSource updateHelper;

	@Override
	public void bindListener() {
		// Each button has both a click and a touch listener; onTouch only recolours and returns
		// false, so the click still fires.
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnTouchListener(this);
		okButton.setOnTouchListener(this);
	}

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_confirmationsheet_newapk;
	}

	@Override
	public void initData() {
		updateHelper = new UserPreferencesSource(context);
		extras = this.getIntent().getExtras();
		versionModel = (VersionModel) this.getIntent().getSerializableExtra(
				"versionModel");

		showContent();

	}
	
	@Override
	public void initHolder() {
		setSubPageTitle(R.string.new_version,false);
		setSubPageClose(false);

		mainLayout = (LinearLayout) findViewById(R.id.layoutMain);
		cancelButton = (TextView) findViewById(R.id.tvConfirmationSheetSzNo);
		okButton = (TextView) findViewById(R.id.tvConfirmationSheetSzOk);
		line1 = findViewById(R.id.vConfirmationSheetSzLine1);
		line6 = findViewById(R.id.vConfirmationSheetSzLine6);
		buttonLayout=(LinearLayout)findViewById(R.id.llayoutButtom);
		contentText = (TextView) findViewById(R.id.tvContent);

		initLayoutParams() ;
	}


	@Override
	public void initLayoutParams() {
		//设置背景对话框
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(ScreenUtils.scaleWidth(48),ScreenUtils.scaleHeight(0),ScreenUtils.scaleWidth(48),ScreenUtils.scaleHeight(0));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setLayoutParams(lp);
		//拒绝按钮布局
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(310),ScreenUtils.scaleHeight(90));
		cancelButton.setLayoutParams(lp0);
		ScreenUtils.setTextSize(cancelButton, 36);
		//立即更新按钮
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(310),ScreenUtils.scaleHeight(90));
		okButton.setLayoutParams(lp1);
		ScreenUtils.setTextSize(okButton, 36);
		LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,ScreenUtils.scaleHeight(90));
		buttonLayout.setLayoutParams(lp10);
	}



	/**
	 * Back goes to handleCancel without calling super, so it never simply closes the page; for an
	 * important update it starts the exit thread.
	 */
	@Override
	public void onBackPressed() {

			handleCancel();

	}
	
	@Override
	public void onClick(View v) {
		if (v == okButton) {
			openUpdate();
		} else if (v == cancelButton) {
			handleCancel();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Press feedback: okButton turns closetextcolor while held down and blue_text on release,
		// and cancelButton uses the reverse pair.
		if (v == okButton) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				okButton.setTextColor(getResources().getColor(R.color.blue_text));
				break;
			case MotionEvent.ACTION_DOWN:
				okButton.setTextColor(getResources().getColor(R.color.closetextcolor));
				break;

			default:
				break;
			}
		} else if (v == cancelButton) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				cancelButton.setTextColor(getResources().getColor(R.color.closetextcolor));
				break;
			case MotionEvent.ACTION_DOWN:
				cancelButton.setTextColor(getResources().getColor(R.color.blue_text));
				break;

			default:
				break;
			}
		}
		return false;
	}

	/**
	 * 立即更新
	 */
	private void openUpdate() {
		// For isImportant "1", the start activity is removed by its simple class name before the
		// update page opens.
		if ("1".equals(versionModel.getIsImportant())) {
			MobileMedicalApplication
					.getInstance()
					.removeActivityByName(
							MobileMedicalDoctorStartActivity.class
									.getSimpleName());
		}
		Intent intent = new Intent(this, UpdateApkActivity.class);
		Bundle bundle = new Bundle();
		// versionModel is forwarded to UpdateApkActivity, then this page finishes.
		bundle.putSerializable("versionModel", versionModel);
		intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 暂不更新
	 */
	private void handleCancel() {
		if ("1".equals(versionModel.getIsImportant())) {
			playShortToast(getString(R.string.version_low_toast));
			// This branch does not call finish itself.
			new ExitAppThread(this).start();
		} else {
			// Saves "0" with the offered version code, then returns -1, the value of
			// Activity.RESULT_OK, to the caller.
			MobileMedicalApplication.getInstance().saveUpdateApk("0",
					versionModel.getVersionCode());
			ShowSheetNewApkActivity.this.setResult(-1);
			ShowSheetNewApkActivity.this.finish();
		}
	}

	/**
	 *
	 * 显示内容
	 */
	private void showContent() {
		// The description uses "|" as a line separator, so "Fix A|Fix B" shows as two lines after
		// the heading text chosen by isImportant.
		if ("1".equals(versionModel.getIsImportant())) {
			contentText.setText(context
					.getResources()
					.getString(R.string.new_version_type_103_content)
					+ versionModel.getDescription().replace("|", "\n"));
		} else {
			contentText.setText(context
					.getResources()
					.getString(R.string.new_version_type_other_content)
					+ versionModel.getDescription().replace("|", "\n"));
		}
	}
}
