/*
 * Shows a start screen that fades from 30% to full opacity over two seconds while it copies the
 * bundled database and reads the stored account, password and session secret. If the screen was
 * launched from the desktop with all three stored and the application already has a home screen,
 * it jumps straight to MobileMedicalHomeActivity. Otherwise enterApp opens LoginActivity when
 * credentials are missing, or NewScreenLogo with them. A version response parsed in
 * onVersionResponse shows an update dialog, after which onResume moves on through enterApp.
 */
package com.zenvator.doctor.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;

import com.altara.phone.ui.NewScreenLogo;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.VersionModel;
import com.zenvator.doctor.request.VersionCheckRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载过渡界面，请求检查版本更新
 */
public class MobileMedicalDoctorStartActivity extends Activity {

	private View rootView;
	private AlphaAnimation fadeAnimation;
	private Context context;

	/**
	 * Empty strings mean no stored credential; enterApp tests them with TextUtils.isEmpty.
	 */
	private String userName = "", passWord = "";
	private String token = "";
	/**
	 * Set once the update dialog has been shown; onResume then calls enterApp.
	 */
	boolean updateShown = false;

	// 检查版本回调方法
	@SuppressLint("HandlerLeak")
	Handler handler = new StartActivityHandler(this);

	/**
	 * Maps the JSON keys onto VersionModel: file to the download URL, innerVersion to the version
	 * code and versionNumber to the version name; optString gives an empty string for a missing
	 * key. Bad JSON or any other exception skips the dialog and goes straight to enterApp.
	 */
	final void onVersionResponse(String data) {
		VersionModel vm = new VersionModel();
		JSONObject versionJson = null;
		try {
			versionJson = new JSONObject(data);
			vm.setDescription(versionJson.optString("description"));
			vm.setDownloadUrl(versionJson.optString("file"));
			vm.setIsImportant(versionJson.optString("isImportant"));
			vm.setVersionCode(versionJson.optString("innerVersion"));
			vm.setVersionName(versionJson.optString("versionNumber"));
			MobileMedicalApplication.getInstance().showUpdateApkDialog(vm);
			updateShown = true;
		} catch (JSONException e) {
			e.printStackTrace();
			enterApp();
		} catch (Exception e) {
			enterApp();
		}
	}

	private boolean fromDesktop;
    private boolean fromIm;

	private void goToHome() {
		Logger.logInfo("MobileMedicalDoctorStartActivity", "zw======isFromDesktop gotoHome");
		Intent intent = new Intent(MobileMedicalDoctorStartActivity.this, MobileMedicalHomeActivity.class);
		// Uses CLEAR_TOP and forwards the launch extras; they are non-null here because this runs
		// only after isFromDesktop was read from them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(getIntent().getExtras());
		startActivity(intent);
		finish();
	}


	public UserPreferencesSource prefs;

	final void enterApp() {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
			Intent intent = new Intent(MobileMedicalDoctorStartActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(MobileMedicalDoctorStartActivity.this, NewScreenLogo.class);

			Bundle bundle;
            // For desktop or IM launches the incoming extras are reused, so their keys travel to
            // NewScreenLogo with the credentials; both flags are set only when the extras were
            // non-null.
            if (fromDesktop) {
                bundle = getIntent().getExtras();
            } else if (fromIm) {
                bundle = getIntent().getExtras();
            } else {
                bundle = new Bundle();
            }

			bundle.putString("userName", userName);
			bundle.putString("passWord", passWord);
			bundle.putString("from", "MobileMedicalDoctorStartActivity");
			intent.putExtras(bundle);
			// Request code 1; a result of 200 finishes this screen in onActivityResult.
			startActivityForResult(intent, 1);
		}

	}


	final void requestVersion() {
		// Runs the version check and hands it handler.
		new VersionCheckRequest(handler, context, false).execute();
	}

	// 拷贝数据表到手机
	public void copyDatabase() {
		// /data/data/包名/databases/
		File file = new File("/data/data/com.zenvator.doctor/databases");
		if (!file.exists() || !file.isDirectory()) {
			file.mkdir();
		}
		try {
			// 获取assets,拿到目标数据表的输入流
			InputStream inputStream = context.getAssets().open("mobile_medical.db");
			// Same copy as in LoginActivity: each call overwrites the database file in 1024-byte
			// chunks, and an IOException is printed and ignored.
			FileOutputStream out = new FileOutputStream("/data/data/com.zenvator.doctor/databases" + "/mobile_medical.db");
			int len = 0;
			byte[] buffer = new byte[1024];
			// 读取的字节数不大于0时输入流结束
			while ((len = inputStream.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			inputStream.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logInfo("MobileMedicalDoctorStartActivity", "onActivityResult===requestCode:" + requestCode + ";resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 200) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires window features to be requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers with the application; onDestroy removes it again.
		MobileMedicalApplication.getInstance().addActivity(this);
		rootView = View.inflate(this, R.layout.activity_mobile_medical_doctor_start, null);
		setContentView(rootView);
		context = this;
		copyDatabase();
		prefs = new UserPreferencesSource(context);
		prefs.putRefreshState("0");

		userName = prefs.getUsercode();
		passWord = prefs.getPassword();
		token = prefs.getSessionSecret();

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("isFromDesktop")) {
            fromDesktop = true;
            // The shortcut to home needs all three stored values and a live home screen; otherwise
            // the normal fade path runs.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord) && !TextUtils.isEmpty(token)) {
                boolean hasHome = MobileMedicalApplication.getInstance().hasHome();
                Logger.logInfo("MobileMedicalDoctorStartActivity", "zw======oncreate hasHome=" + hasHome);
                if (hasHome) {
                    goToHome();
                    return;
                }
            }
        }
        if (extras != null && extras.getBoolean("isFromIm")) {
            fromIm = true;
        }
		// 渐变展示效果
		fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
		fadeAnimation.setDuration(2000);
		rootView.startAnimation(fadeAnimation);

		fadeAnimation.setAnimationListener(new StartAnimationListener(this));

	}

	@Override
	protected void onDestroy() {
		MobileMedicalApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when updateShown is still false, so this fires
        // only when the screen returns after the dialog.
        if (updateShown) {
            enterApp();
        }
    }
}
