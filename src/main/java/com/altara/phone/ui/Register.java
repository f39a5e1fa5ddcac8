/*
 * Registration form screen. onCreate inflates the layout, underlines the privacy text and hands
 * the back and OK buttons to their own listeners. matcher tests a field against a regex chosen by
 * tag, and show toasts the matching message when a check fails. register starts a RegisterRunnable
 * thread only when all three flags are true. The entered values live in package-visible fields so
 * those collaborators can reach them.
 */
package com.altara.phone.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvator.doctor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register extends Activity {

	private TextView btn_back;
	private TextView privacy_info;// 隐私条款

	private Button btn_ok;

	/**
	 * Tag values shared by matcher and show to pick both the regex and the error message.
	 */
	final static int ACCOUNT_TYPE = 0;
	private final static int EMAIL_TYPE = 1;
	final static int PASSWORD_TYPE = 2;
	String str_account, str_email, str_password, str_pwd_confirm;
	EditText account, email, password, pwd_confirm;
	Handler handler = new RegisterResultHandler(this);

	/**
	 * 正则表达式匹配
	 */
	final boolean matcher(String content, int tag) {
		String regex = "";
		switch (tag) {
		case ACCOUNT_TYPE:
			// Account and password rules are the same: one or more word characters (letters,
			// digits, underscore) and nothing else. For example "doc_01" passes, while "doc-01"
			// and "" fail.
			regex = "^\\w+$";
			break;
		case EMAIL_TYPE:
			regex = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
			break;

		case PASSWORD_TYPE:
			regex = "^\\w+$";
			break;

		default:
			break;
		}
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		return matcher.matches();
	}

	/**
	 * 注册接口提交
	 */
	final void register(boolean uid_correct, boolean email_correct,
			boolean pwd_correct) {

		// If any flag is false, nothing is sent and no message is shown here.
		if (uid_correct && email_correct && pwd_correct) {
			Thread thread = new Thread(new RegisterRunnable(Register.this));
			thread.start();
		}

	}

	/**
	 * 校验不通过时提示
	 */
	final boolean show(boolean result, int tag) {
		// Returns result unchanged. The switch only picks the toast for a failure, and an unknown
		// tag fails without a message.
		boolean results = true;
		if (!result) {
			results = false;
			switch (tag) {
			case ACCOUNT_TYPE:
				Toast.makeText(getBaseContext(), R.string.valid_account,
						Toast.LENGTH_SHORT).show();
				break;
			case EMAIL_TYPE:
				Toast.makeText(getBaseContext(), R.string.valid_email,
						Toast.LENGTH_SHORT).show();
				break;
			case PASSWORD_TYPE:
				Toast.makeText(getBaseContext(), R.string.valid_pwd,
						Toast.LENGTH_SHORT).show();

				break;
			default:
				break;
			}

		}
		return results;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_register);

		btn_back = (TextView) findViewById(R.id.back_btn);

		account = (EditText) findViewById(R.id.register_uid_edit);
		email = (EditText) findViewById(R.id.register_email_edit);
		password = (EditText) findViewById(R.id.register_pwd_edit);
		pwd_confirm = (EditText) findViewById(R.id.register_pwd_confirm_edit);
		privacy_info = (TextView) findViewById(R.id.register_privacy_info);

		btn_ok = (Button) findViewById(R.id.btn_ok);

		privacy_info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

		btn_back.setOnClickListener(new RegisterBackClickListener(this));
		btn_ok.setOnClickListener(new RegisterClickListener(this));

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

}
