/*
 * Shows a new app version's name and change list, downloads the package file on a background
 * thread and reports progress to the screen. Tapping update checks the network, locks the button
 * and runs a DownloadApkThread built with the download URL. downloadApk streams the file while
 * posting byte counts and error codes to handler. The downloading flag decides whether back asks
 * for confirmation, and keepRunning, cleared in onDestroy, ends the copy loop early. installApk
 * passes the saved file to whichever app handles package archives.
 */
package com.zenvator.doctor.ui.center;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.VersionModel;
import com.zenvator.doctor.ui.adapter.UpdateApkAdapter;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 下载APK界面
 */
public class UpdateApkActivity extends MobileMedicalActivity implements OnClickListener {

	/** 版本信息 */
	VersionModel versionModel;
	/** 更新按钮 */
	private Button updateButton;
	/** 下载进度面板 */
	private LinearLayout progressLayout;
	/** 进度条 */
	private View progressView;
	/** 进度条布局参数 */
	LayoutParams layoutParams;
	/** 上下文 */
	Context context;
	/** 下载连接 */
	HttpURLConnection connection;
	/** 是否正在下载 */
	boolean downloading = false;
	/** 是否活动 */
	boolean keepRunning = true;
	/** 返回按钮 */
	private Button backButton;
	/** 线程 */
	Thread downloadThread;
	/**
	 * 处理器
	 * @description 0 表示下载进度, 2 表示服务器错误, 3 表示连接超时, 4 表示读取失败
	 */
	Handler handler = new UpdateApkHandler(this);
	/** 文件总长度 */
	long totalSize = 0;
	/** 主面板 */
	private LinearLayout mainLayout;
	/** 标题 */
	private TextView titleView;
	/** 描述信息标签 */
	private TextView descLabel;
	/** 描述信息列表 */
	private ListView descList;

	/**
	 * Sizes are in design units converted by ScreenUtils.scaleByWidth, so vertical spacing also
	 * follows screen width. The update button and the progress track share a 596-unit width, the
	 * same figure updateProgress maps a full download to.
	 */
	@Override
	public void initLayoutParams() {
		//初始化主体UI
		LayoutParams mainParams = new LayoutParams(ScreenUtils.scaleByWidth(680), LayoutParams.WRAP_CONTENT);
		mainParams.setMargins(ScreenUtils.scaleByWidth(20), ScreenUtils.scaleByWidth(40), 0, 0);
		mainLayout.setLayoutParams(mainParams);
		//初始化提示标题
		LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
		tipParams.setMargins(0, ScreenUtils.scaleByWidth(40), 0, 0);
		tipParams.gravity = Gravity.CENTER_HORIZONTAL;
		titleView.setLayoutParams(tipParams);
		ScreenUtils.setTextSize(titleView, 36);
		//初始化更新按钮
		LayoutParams updateParams = new LayoutParams(ScreenUtils.scaleByWidth(596), ScreenUtils.scaleByWidth(67));
		updateParams.setMargins(ScreenUtils.scaleByWidth(42), ScreenUtils.scaleByWidth(40), 0, 0);
		updateButton.setLayoutParams(updateParams);
		ScreenUtils.setTextSize(updateButton, 36);
		//初始化进度条
		LayoutParams proParams = new LayoutParams(ScreenUtils.scaleByWidth(596), ScreenUtils.scaleByWidth(12));
		proParams.setMargins(ScreenUtils.scaleByWidth(42), ScreenUtils.scaleByWidth(20), 0, ScreenUtils.scaleByWidth(37));
		progressLayout.setLayoutParams(proParams);
		//初始化进度
		layoutParams = new LayoutParams(ScreenUtils.scaleByWidth(0), LayoutParams.MATCH_PARENT);
		progressView.setLayoutParams(layoutParams);
		//初始化描述信息标签
		LayoutParams labelParams = new LayoutParams(ScreenUtils.scaleByWidth(640), LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(ScreenUtils.scaleByWidth(40), ScreenUtils.scaleByWidth(51), 0,ScreenUtils.scaleByWidth(30));
		descLabel.setLayoutParams(labelParams);
		ScreenUtils.setTextSize(descLabel, 36);
		//初始化描述信息列表
		LayoutParams listParams = new LayoutParams(ScreenUtils.scaleByWidth(640), LayoutParams.WRAP_CONTENT);
		listParams.setMargins(ScreenUtils.scaleByWidth(20), 0, ScreenUtils.scaleByWidth(40),0);
		descList.setLayoutParams(listParams);
	}

	/**
	 * keepRunning is cleared only once a connection has been opened. The copy loop tests it before
	 * each read, so a running download stops after its current chunk and returns null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connection != null) {
			keepRunning = false;
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onClick(View v) {
		// Without a network only a toast appears. Otherwise the button is made unclickable before
		// the thread starts, so it cannot be tapped again mid-download.
		if (v == updateButton) {
			if (!MobileMedicalApplication.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
				playShortToast(getString(R.string.net_connect_failure_toast));
			} else {
				setDownloadingState();
				startDownload(versionModel.getDownloadUrl());
			}
		} else if (v == backButton) {
			handleBack();
		}
	}

	/**
	 *  显示版本信息
	 */
	private void showVersionInfo() {
		//版本标题
		String titleStr = context.getResources().getString(R.string.update_apk_content) + versionModel.getVersionName();
		titleView.setText(titleStr);
		//描述信息列表
		String[] desArray = versionModel.getDescription().split("\\|");
		UpdateApkAdapter adapter = new UpdateApkAdapter(context);
		adapter.setItems(desArray);
		descList.setAdapter(adapter);
		// Must follow setAdapter, because it measures the adapter's rows.
		setListViewHeight(descList);
	}

	/**
	 * 根据已下载比例更新进度
	 */
	void updateProgress(long size) {
    	// The width is 596 × downloaded / total design units, computed in long because size is
    	// long. For example, 500,000 of 2,000,000 bytes gives 149 units. A zero total gives an
    	// empty bar instead of a division by zero.
    	layoutParams = new LayoutParams(ScreenUtils.scaleByWidth(totalSize > 0 ? (int) (596 * size / totalSize) : 0), LayoutParams.MATCH_PARENT);
		progressView.setLayoutParams(layoutParams);
	}

	/**
	 * 设置为下载状态
	 */
	private void setDownloadingState() {
		updateButton.setClickable(false);
		downloading = true;
		updateButton.setBackgroundResource(R.drawable.updateapk_update_btn_1);
		updateButton.setText(getString(R.string.update_apk_btn_contenting));
	}

	/**
	 * 重置为未下载状态
	 */
	final void resetDownloadState() {
		updateButton.setClickable(true);
		downloading = false;
		updateButton.setBackgroundResource(R.drawable.updateapk_update_btn_2);
		updateButton.setText(getString(R.string.update_apk_btn_content));
		// Also shrinks the progress fill back to zero width.
		updateProgress(0);
	}

	/**
	 * 处理返回
	 */
	private void handleBack() {
		// While downloading, back opens a confirm dialog whose confirm button runs
		// UpdateApkConfirmListener; its cancel button gets no listener.
		if (downloading) {
			String massage = context.getResources().getString(R.string.update_dialog_content);
			String first = context.getResources().getString(R.string.update_dialog_title);
			String cancel = context.getResources().getString(R.string.update_dialog_button1);
			String confirm = context.getResources().getString(R.string.update_dialog_button2);
			UpdateApkConfirmListener confirmListener= new UpdateApkConfirmListener(this);
			setDialogStyle(massage, first, cancel, null, confirm, confirmListener);
		} else {
			setResult(100);
			String isImportant = versionModel.getIsImportant();
			// When isImportant is "1", a toast is shown and UpdateExitThread starts instead of
			// finishing here. Otherwise "0" is saved with this version code and the screen closes.
			if ("1".equals(isImportant)) {
				playShortToast(R.string.version_low_toast);
				new UpdateExitThread(this).start();
			} else {
				MobileMedicalApplication.getInstance().saveUpdateApk("0", versionModel.getVersionCode());
				finish();
			}
		}
	}

	/**
	 * 下载APK
	 */
	public File downloadApk(String downloadUrl) {
		// Returns null when external storage is not mounted, no content length is given, any
		// caught exception occurs or keepRunning was cleared; otherwise it returns the saved file.
		// It does network I/O, so Android requires it to run off the main thread.
		File file = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			try {
				URL url = new URL(downloadUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5000);
				int fileSize = connection.getContentLength();
				// getContentLength gives -1 when the server sends no length. Progress cannot be
				// computed then, so code 2 is posted and null is returned.
				if (fileSize == -1) {
					handler.sendEmptyMessage(2);
				} else {
					totalSize = connection.getContentLength();
					is = connection.getInputStream();
					// Saved under the app's external files directory with a fixed name, so a new
					// download truncates and overwrites the previous file.
					file = new File(getExternalFilesDir(null), "yibao_doctor.apk");
					fos = new FileOutputStream(file);
					bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					long total = 0;
					// Each chunk of up to 1 KB posts a what-0 message whose obj is the running
					// total as a Long. For example, three full chunks give 3072.
					while (keepRunning && (len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						Message msg = new Message();
						msg.what = 0;
						msg.obj = total;
						handler.sendMessage(msg);
					}
					fos.close();
					bis.close();
					is.close();
					// A stopped download keeps its partial file on disk, but null is returned in
					// its place.
					if (!keepRunning) {
						file = null;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
				file = null;
			} catch (java.net.SocketTimeoutException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
				file = null;
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
				file = null;
			} finally {
				closeQuietly(fos);
				closeQuietly(bis);
				closeQuietly(is);
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return file;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重新计算列表高度
	 */
	public void setListViewHeight(ListView listView) {
		// Sets the list's height to fit all its rows: each row is measured, the heights are
		// summed, and the dividers plus 150 extra pixels are added. For example, three 60-pixel
		// rows with 2-pixel dividers give 180 + 4 + 150 = 334. A list with no adapter is left
		// unchanged.
		int totalHeight = 0;
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED MeasureSpec, so each row reports its natural
			// height.
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight(); 
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)+ 150);
		listView.setLayoutParams(params);
	}

	/**
	 * 安装APK
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// FileUtils turns the path into a URI typed as a package archive. The read-permission flag
		// lets the receiving app open that URI, and NEW_TASK starts it in its own task.
		intent.setDataAndType(FileUtils.getUriForFile(this, file.getPath()), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	/**
	 * 开始下载
	 */
	protected void startDownload(String downloadUrl) {
		// The DownloadApkThread is created once with the first URL and then wrapped in a new
		// Thread on every call.
		if (downloadThread == null) {
			downloadThread = new DownloadApkThread(this, downloadUrl);
		}
		new Thread(downloadThread).start();
	}

	@Override
	public void bindListener() {
		updateButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		showVersionInfo();
	}

	@Override
	public int getLayoutId() {
		// context is assigned only here, and showVersionInfo and handleBack read it, so both rely
		// on this having run first.
		context = this;
		return R.layout.activity_updateapk;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// parseVersionInfo in VersionActivity puts this model as a Serializable extra under the
		// same key.
		versionModel = (VersionModel) intent.getSerializableExtra("versionModel");
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_updateapk_title, true);
		backButton = (Button) findViewById(R.id.btnTitleBack);
		mainLayout = (LinearLayout) findViewById(R.id.layoutUpdateApkMain);
		titleView = (TextView) findViewById(R.id.tvUpdateApkTitle);
		updateButton = (Button) findViewById(R.id.btnUpdateApkTitle);
		progressLayout = (LinearLayout) findViewById(R.id.layoutUpdateApkPro);
		progressView = findViewById(R.id.vUpdateApkPro);
		descLabel = (TextView) findViewById(R.id.tvUpdateApkDescLable);
		descList = (ListView) findViewById(R.id.lvUpdateApkDescContent);
		initLayoutParams();
	}
}
