/*
 * Shows the installed app version and, on a tap, asks the server for the latest one through
 * VersionCheckRequest, which reports to handler. parseVersionInfo turns a JSON reply into a
 * VersionModel and opens UpdateApkActivity, which reads the same "versionModel" extra back. The
 * context field is set in getLayoutId and used by onClick and initData.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.VersionModel;
import com.zenvator.doctor.request.VersionCheckRequest;
import com.zenvator.doctor.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息
 */
public class VersionActivity extends MobileMedicalActivity implements OnClickListener {

	/** 上下文 */
	private Context context;
	/** 图标 */
	private ImageView icon;
	/** 设计声明 */
	private TextView developLocationView;
	/** 版本号 */
	private TextView versionCodeView;
	/** 监测更新按钮 */
	private Button checkButton;

	/**
	 * 处理器
	 * @description 处理服务器返回的信息
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new VersionHandler(this);

	/**
	 * 处理版本信息
	 */
	final void parseVersionInfo(String message) {
		// optString gives an empty string for a missing key instead of throwing. The key names
		// differ from the model: "file" fills the download URL, "innerVersion" the version code
		// and "versionNumber" the version name.
		VersionModel versionModel = new VersionModel();
		try {
			JSONObject jsonObject = new JSONObject(message);
			versionModel.setDescription(jsonObject.optString("description"));
			versionModel.setDownloadUrl(jsonObject.optString("file"));
			versionModel.setIsImportant(jsonObject.optString("isImportant"));
			versionModel.setVersionCode(jsonObject.optString("innerVersion"));
			versionModel.setVersionName(jsonObject.optString("versionNumber"));
			Intent intent = new Intent(this, UpdateApkActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("versionModel", versionModel);
			intent.putExtras(bundle);
			// Runs only if the whole reply parsed; malformed JSON shows the failure toast and
			// opens nothing.
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "版本信息获取失败", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "版本信息获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initLayoutParams() {
		//图标
		LayoutParams iconParams = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
		// Vertical margins scale by screen height and horizontal ones by width, while
		// UpdateApkActivity scales both by width.
		iconParams.setMargins(0, ScreenUtils.scaleByHeight(162), 0, 0);
		icon.setLayoutParams(iconParams);
		//设计声明
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, ScreenUtils.scaleByHeight(230), 0, 0);
		developLocationView.setLayoutParams(textParams);
		//版本号
		LayoutParams codeParams = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
		codeParams.setMargins(0, ScreenUtils.scaleByHeight(50), 0, 0);
		versionCodeView.setLayoutParams(codeParams);
		//按钮
		LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(ScreenUtils.scaleByWidth(34), ScreenUtils.scaleByHeight(72), ScreenUtils.scaleByWidth(34), 0);
		checkButton.setLayoutParams(buttonParams);
		ScreenUtils.setTextSize(developLocationView, 46);
		ScreenUtils.setTextSize(versionCodeView, 36);
	}

	/**
	 * 获得APP版本名称
	 */
	public String getAppVersionName() {
		PackageManager pm = getPackageManager();
		// Returned unchanged only when the package lookup throws.
		String versionName = "1.0";
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {
		//获取版本信息
		VersionCheckRequest request = new VersionCheckRequest(handler, context, true);
		request.execute();
		playProgressDialog(context);
	}

	@Override
	public void bindListener() {
		checkButton.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		// Assigned here so that initData and onClick have a context to use.
		context = this;
		return R.layout.activity_version;
	}

	@Override
	public void initData() {
		// The label resource is followed directly by the version name, with no separator added.
		String codeStr = context.getResources().getString(R.string.version_description_code) + getAppVersionName();
		versionCodeView.setText(codeStr);
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.version_description_title, true);
		icon = (ImageView) findViewById(R.id.imgVersionIcon);
		developLocationView = (TextView) findViewById(R.id.tvDevelopLocation);
		versionCodeView = (TextView) findViewById(R.id.tvVersionCode);
		checkButton = (Button) findViewById(R.id.btnCheckVersion);
		// Follows the findViewById calls because it sets layout params on those views.
		initLayoutParams();
	}
}
