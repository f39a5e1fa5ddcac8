/*
 * Lets a user change their account password. onCreate binds the form and fills the account field
 * from the last successful login kept in default shared preferences. It also wires the back and OK
 * buttons to listener classes that hold this activity. RequiredFieldValidator checks the four
 * entered strings in a fixed order and shows a toast for the first rule that fails. Only when
 * every rule passes does change_pwd start a background thread running ChangePasswordRunnable;
 * matcher supplies the character check, and show turns a failed check into a toast while passing
 * the boolean through.
 */
package com.altara.phone.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvator.doctor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePassword extends Activity {

	EditText account;
	EditText pwd_old;
	EditText pwd_new;
	EditText pwd_confirm;

	private Button btn_ok;
	private TextView btn_back;
	private TextView privacy_info;

	String str_account;
	String str_pwd_old;
	String str_pwd_new;
	String str_pwd_confirm;

	private static final int ACCOUNT_TYPE = 0;
	private static final int PASSWORD_TYPE = 1;

	public static boolean RESTART = false;

	Handler handler = new ChangePasswordHandler(this);

	final void RequiredFieldValidator(final String username, final String old_pass, final String new_pass,
			final String new_pass_confirm) {

		// All four regex checks run before the length rules so their results are ready for the
		// last branches; an empty string fails ^\w+$ because + needs at least one character.
		boolean uid = matcher(username, ACCOUNT_TYPE);
		boolean old_pwd = matcher(old_pass, PASSWORD_TYPE);
		boolean new_pwd = matcher(new_pass, PASSWORD_TYPE);
		boolean new_pwd_confirm = matcher(new_pass_confirm, PASSWORD_TYPE);

		// Branches are tested top to bottom and only the first failure shows a toast, e.g.
		// username "ab" stops at the minimum-length rule even if the passwords are also empty.
		// Lengths must be 3 to 14 characters inclusive, while the old password is only checked for
		// emptiness.
		if (username.isEmpty()) { // null_register_uid
			Toast.makeText(getBaseContext(), R.string.null_register_uid, Toast.LENGTH_SHORT).show();
		} else if (username.length() < 3) {
			Toast.makeText(getBaseContext(), R.string.register_uid_min_length,
					Toast.LENGTH_SHORT).show();
		} else if (username.length() > 14) {
			Toast.makeText(getBaseContext(), R.string.register_uid_max_length,
					Toast.LENGTH_SHORT).show();
		} else if (old_pass.isEmpty()) { // null_register_pwd
			Toast.makeText(getBaseContext(), R.string.null_register_pwd, Toast.LENGTH_SHORT).show();
		} else if (new_pass.isEmpty()) { // null_register_pwd
			Toast.makeText(getBaseContext(), R.string.null_register_pwd, Toast.LENGTH_SHORT).show();
		} else if (new_pass.length() < 3) { // register_pwd_min_length
			Toast.makeText(getBaseContext(), R.string.register_pwd_min_length,
					Toast.LENGTH_SHORT).show();
		} else if (new_pass.length() > 14) {
			Toast.makeText(getBaseContext(), R.string.register_pwd_max_length,
					Toast.LENGTH_SHORT).show();
		} else if (new_pass_confirm.isEmpty()) { // null_register_pwd_confirm
			Toast.makeText(getBaseContext(), R.string.null_register_pwd_confirm,
					Toast.LENGTH_SHORT).show();
		} else if (new_pass_confirm.length() < 3) { // register_pwd_confirm_min_length
			Toast.makeText(getBaseContext(), R.string.register_pwd_confirm_min_length,
					Toast.LENGTH_SHORT).show();
		} else if (new_pass_confirm.length() > 14) {
			Toast.makeText(getBaseContext(), R.string.register_pwd_confirm_max_length,
					Toast.LENGTH_SHORT).show();
		} else if (!old_pwd || !new_pwd || !new_pwd_confirm) {
			show(false, PASSWORD_TYPE);
		} else {
			if(new_pass.equals(new_pass_confirm)){
				// The account's regex result is checked last, so "sb_123" passes while "sb 123"
				// shows the invalid-account toast, and change_pwd then gets false and starts
				// nothing.
				boolean change_uid = show(uid, ACCOUNT_TYPE);
				// change password info
				change_pwd(change_uid, old_pwd, new_pwd);
			}else{
				Toast.makeText(getBaseContext(), R.string.valid_pwd_diff,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void change_pwd(boolean uid, boolean old_pwd, boolean new_pwd) {
		if (uid && old_pwd && new_pwd) {
			// The request runs on a new thread rather than the UI thread, and a new thread is
			// started on each successful submit.
			Thread changePasswordThread = new Thread(new ChangePasswordRunnable(this));
			changePasswordThread.start();
		}
	}

	private boolean matcher(String value, int verity_id) {
		String re_account = "";

		// according the verity_id
		switch (verity_id) {
		case ACCOUNT_TYPE: // account can like such "sb_123"
			// Both types use the same pattern, one or more word characters (letters, digits or
			// underscore); an unknown verity_id leaves the empty pattern, which matches only an
			// empty value.
			re_account = "^\\w+$";
			break;
		case PASSWORD_TYPE: // password: word characters only
			re_account = "^\\w+$";
			break;
		}

		// The pattern is compiled on every call, and matches() tests the whole value rather than a
		// substring.
		Pattern p = Pattern.compile(re_account);
		Matcher m = p.matcher(value);
		return m.matches();
	}

	/**
	 * Returns verity unchanged; when it is false, a toast chosen by verity_id tells the user which
	 * field is invalid.
	 */
	private boolean show(boolean verity, int verity_id) {
		boolean isTrue = false;
		if (!verity) {

			switch (verity_id) {
			case ACCOUNT_TYPE:
				Toast.makeText(getBaseContext(), R.string.valid_account, Toast.LENGTH_SHORT).show();
				break;
			case PASSWORD_TYPE:
				Toast.makeText(getBaseContext(), R.string.valid_pwd, Toast.LENGTH_SHORT).show();
				break;
			}

			isTrue = false;
		} else {
			isTrue = true;
		}

		return isTrue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);

		btn_back = (TextView) findViewById(R.id.back_btn);
		account = (EditText) findViewById(R.id.change_pwd_uid_edit);
		pwd_old = (EditText) findViewById(R.id.register_pwd_old_edit);
		pwd_new = (EditText) findViewById(R.id.change_pwd_new_edit);
		pwd_confirm = (EditText) findViewById(R.id.change_pwd_confirm_edit);
		privacy_info = (TextView) findViewById(R.id.privacy_info);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		privacy_info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// The account comes from the username Login stores after a successful sign-in; when one is
		// present the field is locked and focus moves to the old password, otherwise the user
		// types the account.
		String user_id = PreferenceManager.getDefaultSharedPreferences(this).getString(
				Login.LAST_LOGIN_SUCCESS_USERNAME_PREF, "");
		if (!user_id.isEmpty()) {
			account.setText(user_id);
			account.setEnabled(false);
			pwd_old.setFocusable(true);
			pwd_old.requestFocus();
		}

		btn_back.setOnClickListener(new FinishClickListener(this));

		btn_ok.setOnClickListener(new ChangePasswordClickListener(this));

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
