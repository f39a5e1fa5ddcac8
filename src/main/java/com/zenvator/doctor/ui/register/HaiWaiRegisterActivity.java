/*
 * Shows the overseas-doctor registration page. Its one action is tapping the email text, which
 * opens a mail app through ACTION_SENDTO with a mailto URI and falls back to a long toast when no
 * app can handle it.
 */
package com.zenvator.doctor.ui.register;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;

/**
 * 海外医生—注册
 */
public class HaiWaiRegisterActivity extends MobileMedicalActivity implements View.OnClickListener {
	private TextView emailText;
	private Intent intent = null;
	private Context context;

	@Override
	public void bindListener() {
		emailText.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		// context is set here and is read only by the toast in onClick.
		context = this;
		return R.layout.activity_haiwai;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_haiwai_title, true);
		emailText = (TextView) findViewById(R.id.tvToEmail);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tvToEmail:
			// 点击时打开邮件应用发送邮件
			Uri uri = Uri.parse("mailto:service@mail.example");
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
			// resolveActivity returns null when no installed app handles mailto, and starting the
			// intent then would throw ActivityNotFoundException.
			if (emailIntent.resolveActivity(getPackageManager()) != null) {
				startActivity(emailIntent);
			}else{
				Toast.makeText(HaiWaiRegisterActivity.this, context.getResources().getString(R.string.not_email_application_toast), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
