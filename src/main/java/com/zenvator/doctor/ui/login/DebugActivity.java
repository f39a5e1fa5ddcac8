/*
 * Lets a tester point the app at a different set of servers by rewriting the static address fields
 * on MobileMedicalApplication and saving them through UserPreferencesSource. The screen has two
 * modes: a preset mode, where clicking one of six radio buttons picks a numbered preset, and a
 * custom mode, where the user types four addresses into text inputs. The custom checkbox switches
 * between the modes, and the OK button applies whichever mode is active, persists the values, and
 * closes the screen. The other app code reads those statics after this screen closes.
 */
package com.zenvator.doctor.ui.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;

/**
 * Title: DebugActivity<br>
 * Description:调试界面<br>
 */
public class DebugActivity extends MobileMedicalActivity implements
		View.OnClickListener {

	private EditText imIpInput;
	private EditText imPhpIpInput;
	private EditText ipPortInput;
	private EditText authIpInput;
	/**
	 * Assigned in getLayoutId rather than in a constructor, so it is null until that method has
	 * run.
	 */
	private Context context;
	/**
	 * Created in initData and then used by the OK handler, so OK must never be reachable before
	 * initData has run.
	 */
	UserPreferencesSource ipStore;
	private LinearLayout customLayout;
	private CheckBox customIpCheck;
	private RadioGroup defaultGroup;
	private RadioButton inDevImRadio;
	private RadioButton inTestRadio;
	private RadioButton inDevRadio;
	private RadioButton outTestRadio;
	private RadioButton outDevRadio;
	private RadioButton powerTestRadio;

	/**
	 * True only while the custom checkbox is checked; on OK it picks the typed-address branch over
	 * the preset branch.
	 */
	private boolean flagIsEnable = false;
	/**
	 * Number of the chosen preset, 1 to 6, set by the last radio button clicked; starts at 5, so
	 * pressing OK without touching a radio button applies the fifth preset.
	 */
	private int flag = 5;
	private Button okButton;

	@Override
	public void bindListener() {
		// Every click is routed to onClick, which tells the views apart by reference; the fields
		// are filled by initHolder, so that method must have run before this one.
		customIpCheck.setOnClickListener(this);
		inDevImRadio.setOnClickListener(this);
		inTestRadio.setOnClickListener(this);
		inDevRadio.setOnClickListener(this);
		outTestRadio.setOnClickListener(this);
		outDevRadio.setOnClickListener(this);
		powerTestRadio.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		// Doubles as the place where context is set, which initData needs when it builds the
		// preference store.
		context = this;
		return R.layout.activity_debug;
	}

	@Override
	public void initData() {
		// Opens in preset mode: the custom inputs are hidden and the radio group is shown, and
		// flagIsEnable is still false, so this matches what OK will do.
		customLayout.setVisibility(View.GONE);
		defaultGroup.setVisibility(View.VISIBLE);
		// Each input is filled from its stored key, and an empty stored string falls back to a
		// built-in literal; for example, with nothing saved under imIpKey the first input shows
		// 192.168.1.120.
		ipStore = new UserPreferencesSource(context);
		String ipStr = ipStore.getString(ipStore.imIpKey);
		imIpInput.setText(ipStr.equals("") ? "192.168.1.120" : ipStr);

		String ipStr1 = ipStore.getString(ipStore.imFtpKey);
		imPhpIpInput.setText(ipStr1.equals("") ? "192.168.1.35" : ipStr1);

		String ipStr2 = ipStore.getString(ipStore.ipPortKey);
		ipPortInput.setText(ipStr2.equals("") ? "api-bak.prod.example" : ipStr2);

		String ipStr3 = ipStore.getString(ipStore.ipAuthKey);
		authIpInput.setText(ipStr3.equals("") ? "auth.dev.example" : ipStr3);
	}

	@Override
	public void initHolder() {
		customLayout = (LinearLayout) findViewById(R.id.debug_ll_custome);
		imIpInput = (EditText) findViewById(R.id.debug_et_im_ip);
		imPhpIpInput = (EditText) findViewById(R.id.debug_et_im_php_ip);
		ipPortInput = (EditText) findViewById(R.id.debug_et_ip_port);
		authIpInput = (EditText) findViewById(R.id.debug_et_ip_auth);
		customIpCheck = (CheckBox) findViewById(R.id.debug_cb_is_custome_ip);
		defaultGroup = (RadioGroup) findViewById(R.id.debug_rg_default);
		inDevImRadio = (RadioButton) findViewById(R.id.debug_rb_in_dev_im);
		inTestRadio = (RadioButton) findViewById(R.id.debug_rb_in_test);
		inDevRadio = (RadioButton) findViewById(R.id.debug_rb_in_dev);
		outTestRadio = (RadioButton) findViewById(R.id.debug_rb_out_test);
		outDevRadio = (RadioButton) findViewById(R.id.debug_rb_out_dev);
		powerTestRadio = (RadioButton) findViewById(R.id.debug_rb_power_test);

		okButton = (Button) findViewById(R.id.debug_bt_ok);
	}

	@Override
	public void initLayoutParams() {
	}

	@Override
	public void onClick(View view) {
		// Checking the box makes the inputs editable and hides and disables the radio buttons;
		// unchecking does the reverse, so only one mode can be edited at a time.
		if (view == customIpCheck) {
			if (customIpCheck.isChecked()) {
				flagIsEnable = true;
				customLayout.setVisibility(View.VISIBLE);
				imIpInput.setEnabled(true);
				imPhpIpInput.setEnabled(true);
				ipPortInput.setEnabled(true);
				authIpInput.setEnabled(true);
				defaultGroup.setVisibility(View.GONE);
				inDevImRadio.setEnabled(false);
				inTestRadio.setEnabled(false);
				inDevRadio.setEnabled(false);
				outTestRadio.setEnabled(false);
				outDevRadio.setEnabled(false);
				powerTestRadio.setEnabled(false);
			} else {
				flagIsEnable = false;
				customLayout.setVisibility(View.GONE);
				imIpInput.setEnabled(false);
				imPhpIpInput.setEnabled(false);
				ipPortInput.setEnabled(false);
				authIpInput.setEnabled(false);
				defaultGroup.setVisibility(View.VISIBLE);
				inDevImRadio.setEnabled(true);
				inTestRadio.setEnabled(true);
				inDevRadio.setEnabled(true);
				outTestRadio.setEnabled(true);
				outDevRadio.setEnabled(true);
				powerTestRadio.setEnabled(true);
			}
		}else if(view == inDevImRadio){
            // The preset is tracked by which button was clicked, not by asking the RadioGroup
            // which button is checked, so flag only changes through these clicks.
            flag = 1;
        }else if(view == inTestRadio ){
            flag = 2;
        }else if(view == inDevRadio ){
            flag = 3;
        }else if(view == outTestRadio ){
            flag = 4;
        }else if(view == outDevRadio ){
            flag = 5;
        }else if(view == powerTestRadio ){
            flag = 6;
        }
		else if (view == okButton) {
			// Custom mode: every value is trimmed before use, so pasted leading or trailing spaces
			// never reach the statics or the store.
			if (flagIsEnable) {
				MobileMedicalApplication.IM_IP = imIpInput.getText().toString()
						.trim();
				MobileMedicalApplication.IM_FTP = imPhpIpInput.getText()
						.toString().trim();
				MobileMedicalApplication.IM_VOICE_URL_IP = "http://"
						+ imPhpIpInput.getText().toString().trim();
				MobileMedicalApplication.IP_PORT = ipPortInput.getText()
						.toString().trim();
				MobileMedicalApplication.AUTH_IP_PORT = authIpInput.getText()
						.toString().trim();
				// Only these four keys are saved in custom mode, and IM_GET_URL_IP, NEW_IP_PORT,
				// USER_PORT and USER_SECURITY_PORT are not touched, so they keep the values set
				// earlier in the process.
				ipStore.putString(ipStore.imIpKey, imIpInput.getText()
						.toString().trim());
				ipStore.putString(ipStore.imFtpKey, imPhpIpInput.getText()
						.toString().trim());
				ipStore.putString(ipStore.ipPortKey, ipPortInput.getText()
						.toString().trim());
				ipStore.putString(ipStore.ipAuthKey, authIpInput.getText()
						.toString().trim());
			} else{
                    //内网IM开发环境
					if(flag == 1){
	                    // Presets 1 to 3 don't assign DOWNLOAD_URL, so after choosing one of them
	                    // it keeps whatever value it held before; only presets 4 to 6 set it.
	                    MobileMedicalApplication.IM_GET_URL_IP = "http://192.168.1.54:82";
	                    MobileMedicalApplication.IM_IP = "192.168.1.70";
	                    MobileMedicalApplication.IM_FTP = "192.168.1.35:80";
	                    MobileMedicalApplication.IM_VOICE_URL_IP = "http://192.168.1.35:80";
	                    MobileMedicalApplication.NEW_IP_PORT = "api.dev.example/";
	                    MobileMedicalApplication.IP_PORT = "api.dev.example/";
	                    MobileMedicalApplication.AUTH_IP_PORT = "auth.dev.example/";
	                    MobileMedicalApplication.USER_PORT = "passport.dev.example/";
	                    MobileMedicalApplication.USER_SECURITY_PORT = "security.dev.example/";
					}else if(flag == 2){
                        //内网测试环境
	                    MobileMedicalApplication.IM_GET_URL_IP = "http://192.168.1.53:82";
	                    MobileMedicalApplication.IM_IP = "192.168.1.69";
	                    MobileMedicalApplication.IM_FTP = "192.168.1.53:80";
	                    MobileMedicalApplication.IM_VOICE_URL_IP = "http://192.168.1.53:80";
	                    MobileMedicalApplication.NEW_IP_PORT = "api.qa.example/";
	                    MobileMedicalApplication.IP_PORT = "api.qa.example/";
	                    MobileMedicalApplication.AUTH_IP_PORT = "auth.qa.example/";
	                    MobileMedicalApplication.USER_PORT = "passport.qa.example/";
	                    MobileMedicalApplication.USER_SECURITY_PORT = "security.qa.example/";
					}else if(flag == 3){
						//内网开发环境
	                    MobileMedicalApplication.IM_GET_URL_IP = "http://192.168.1.35:82";
	                    MobileMedicalApplication.IM_IP = "192.168.1.70";
	                    MobileMedicalApplication.IM_FTP = "192.168.1.35:80";
	                    MobileMedicalApplication.IM_VOICE_URL_IP = "http://192.168.1.35:80";
	                    MobileMedicalApplication.NEW_IP_PORT = "api.dev.example/";
	                    MobileMedicalApplication.IP_PORT = "api.dev.example/";
	                    MobileMedicalApplication.AUTH_IP_PORT = "auth.dev.example/";
	                    MobileMedicalApplication.USER_PORT = "passport.dev.example/";
	                    MobileMedicalApplication.USER_SECURITY_PORT = "security.dev.example/";
					}else if(flag == 4){
						//外网测试环境
						MobileMedicalApplication.IM_GET_URL_IP = "http://203.0.113.46:82";
						MobileMedicalApplication.IM_IP = "203.0.113";
						MobileMedicalApplication.IM_FTP = "203.0.113";
						MobileMedicalApplication.IM_VOICE_URL_IP = "http://203.0.113";
						MobileMedicalApplication.NEW_IP_PORT = "test.prod.example/";
						MobileMedicalApplication.IP_PORT = "test.prod.example/xhplant/";
						MobileMedicalApplication.AUTH_IP_PORT = "test.prod.example/auth/";
						MobileMedicalApplication.USER_PORT = "test.prod.example/passport/";
						MobileMedicalApplication.USER_SECURITY_PORT = "test.prod.example/security/";
						MobileMedicalApplication.DOWNLOAD_URL = "https://mirror.example/version/";
					}else if(flag == 5){
						//外网生产环境
						MobileMedicalApplication.IM_GET_URL_IP = "http://203.0.113.68:82";
						MobileMedicalApplication.IM_IP = "203.0.113.17";
						MobileMedicalApplication.IM_FTP = "203.0.113.17";
						MobileMedicalApplication.IM_VOICE_URL_IP = "http://203.0.113.17";
						MobileMedicalApplication.NEW_IP_PORT = "api.prod.example/";
						MobileMedicalApplication.IP_PORT = "api.prod.example/";
						MobileMedicalApplication.AUTH_IP_PORT = "auth.prod.example/";
						MobileMedicalApplication.USER_PORT = "passport.prod.example/";
						MobileMedicalApplication.USER_SECURITY_PORT = "security.prod.example/";
						MobileMedicalApplication.DOWNLOAD_URL = "https://m.prod.example/version/";
					}else if(flag == 6){
						//电力环境
						MobileMedicalApplication.IM_GET_URL_IP = "http://192.168.1.211:82";
						MobileMedicalApplication.IM_IP = "192.168.1.202";
						MobileMedicalApplication.IM_FTP = "192.168.1.202:80";
						MobileMedicalApplication.IM_VOICE_URL_IP = "http://192.168.1.202:80";
						MobileMedicalApplication.NEW_IP_PORT = "api.grid.example/";
						MobileMedicalApplication.IP_PORT = "api.grid.example/";
						MobileMedicalApplication.AUTH_IP_PORT = "auth.grid.example/";
						MobileMedicalApplication.USER_PORT = "passport.grid.example/";
						MobileMedicalApplication.USER_SECURITY_PORT = "security.grid.example/";
						MobileMedicalApplication.DOWNLOAD_URL = "https://mirror.example/version/";
					}

                    // Values are persisted from the statics just assigned, so the stored values
                    // always match the selection. DOWNLOAD_URL is not stored. imIpKey, imFtpKey,
                    // ipPortKey and ipAuthKey are the keys initData reads, so a preset choice also
                    // refills the custom inputs the next time this screen opens.
                    ipStore.putString(ipStore.imGetKey, MobileMedicalApplication.IM_GET_URL_IP);
                    ipStore.putString(ipStore.imIpKey, MobileMedicalApplication.IM_IP);
                    ipStore.putString(ipStore.imFtpKey, MobileMedicalApplication.IM_FTP);
                    ipStore.putString(ipStore.newIpPortKey, MobileMedicalApplication.NEW_IP_PORT);
                    ipStore.putString(ipStore.ipPortKey, MobileMedicalApplication.IP_PORT);
                    ipStore.putString(ipStore.ipAuthKey, MobileMedicalApplication.AUTH_IP_PORT);
                    ipStore.putString(ipStore.userPortKey, MobileMedicalApplication.USER_PORT);
					ipStore.putString(ipStore.userSecurityPortKey, MobileMedicalApplication.USER_SECURITY_PORT);
			}
			// Both branches end here, so only OK closes the screen; checkbox and radio clicks just
			// change state.
			finish();
		}
	}

}
