/*
 * Base for signed form-POST JSON requests. performRequest builds a fresh HTTP client, posts the
 * signed parameter map to the subclass URL, and passes a 200 body to handleResponse.
 * handleResponse reads the JSON "code" field and routes it to onSuccess, onFailure, the update
 * dialog or a token refresh. The first relogin code sets the session's refresh flag and calls
 * performRequest again. That call hands off to RefreshTokenRequest with a RefreshResultHandler,
 * which reruns this request after clearing the flag. Each failure path clears the refresh flag
 * before calling onFailure.
 */
package com.zenvator.doctor.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.VersionModel;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DeviceInfo;
import com.zenvator.doctor.utils.LogFileWriter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.utils.SecurityUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpRequest extends AsyncAction {

	final String tag = "JSONRequest";
	Context context;
	/**
	 * A random ten-character id, regenerated at the start of each performRequest and prefixed to
	 * that attempt's log lines.
	 */
	String requestId = "";
	/**
	 * Holds the access token, session secret, update keys and refresh flag; RefreshResultHandler
	 * clears the refresh flag through this field.
	 */
	public UserPreferencesSource session;
	
	/**
	 * Set when a relogin code starts one refresh-and-retry. A second relogin code while it is set
	 * ends in failure instead of another refresh, and any unlisted code resets it.
	 */
	private boolean reloginAttempted = false;
	protected String reloginCode = "000001";//重新登录 且允许刷新重试
	protected String tokenTimeoutCode = "100003";//token 过期
	protected String successCode = "000000";//成功
	protected String updateCode = "200001";//应用有版本更新
	protected String forceUpdateCode = "200002";//应用有版本更新
	
	public boolean skipVersionCheck = false;//为true时 update 参数为 1
	
	public BaseHttpRequest(Handler handler, Context context) {
		super(handler);
		this.context = context;
		session = new UserPreferencesSource(this.context);
	}

	/** 读取流 */
	private String readStream(InputStream inputStream) {
		// Lines are concatenated without separators, so line breaks in the body are lost. An
		// IOException mid-read is only printed and the text read so far is returned; the stream is
		// closed in every case.
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();
		String bufferedStrChunk = null;
		try {
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				stringBuilder.append(bufferedStrChunk);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}

	/** 处理Response */
	private void handleResponse(String response) {
		JSONObject jsonObject = null;
		String code;
		try {
			// A missing "code" throws JSONException and ends in the catch below as failure 400.
			jsonObject = new JSONObject(response.toString());
			code = jsonObject.getString("code");
			// Both update codes take this path: data.version is read, the application shows the
			// update dialog, and this request is added to pendingTasks. Neither onSuccess nor
			// onFailure is called here.
			if (updateCode.equals(code) || forceUpdateCode.equals(code)) {
				VersionModel versionModel = new VersionModel();
				JSONObject jsonData = new JSONObject(response).getJSONObject("data");
				JSONObject jsonVersion = jsonData.getJSONObject("version");
				versionModel.setDescription(jsonVersion.optString("description"));
				versionModel.setDownloadUrl(jsonVersion.optString("fileName"));
				versionModel.setIsImportant(jsonVersion.optString("isImportant"));
				versionModel.setVersionCode(jsonVersion.optString("innerVersion"));
				versionModel.setVersionName(jsonVersion.optString("versionNumber"));
				MobileMedicalApplication.getInstance().showUpdateApkDialog(versionModel);
				pendingTasks.add(this);
			}else if (reloginCode.equals(code) && !reloginAttempted) { //重新登录且尝试刷新token来重试请求
				reloginAttempted = true;
				//如果是重新登录，就去刷新
				session.putRefreshState("1");
				// Alarm status 4 is set here; the success branch below resets it to 0 only while
				// it is still 4.
				session.setAlarmStatus(4);
				performRequest();//继续发送请求，retry
			} else if ((reloginCode.equals(code) && reloginAttempted) || tokenTimeoutCode.equals(code)) {
				// Reached on a relogin code after a refresh has already run, or on the
				// token-timeout code. It fails with 400 and the localized timeout text, then
				// broadcasts the logout action.
				session.putRefreshState("0");
				String errorMessage = context.getString(R.string.login_token_timeout);
				int responseCode=400;
				this.onFailure(responseCode, errorMessage);
				
				Intent intent = new Intent("zenvator_login_outtime_receiver_doctor");
				this.context.sendBroadcast(intent);
			} else {
				// Every code not matched above, not only successCode, reaches onSuccess with the
				// raw body.
				reloginAttempted = false;
				if (session.getAlarmStatus() == 4) {
					session.setAlarmStatus(0);
				}
				session.putRefreshState("0");
				
				Logger.logInfo(tag, requestId + "-onHttpSuccess--" + response);
				this.onSuccess(response.toString());

			}
		} catch (JSONException e) {
			// A JSON error from any branch, including a missing data.version, ends here as failure
			// 400.
			int responseCode=400;
			String errorMessage = "连接超时";
			session.putRefreshState("0");
			this.onFailure(responseCode, errorMessage);
			e.printStackTrace();
		}
	}

	/** 创建 RequestHeader */
	private String buildRequestHeader() {
		StringBuilder builder = new StringBuilder();
		builder.append("yibao-doctor-")
				.append(MobileMedicalApplication.getInstance()
						.getVersionName());
		return builder.toString();
	}

	/** 创建 params */
	private Map buildParams() {
		//t, f, v, sm, pa, update, sep, token, s, attach
		
		Map params = new HashMap();
		// The signature s is computed over t, f, v, sm, pa, update, sep and token as they stand.
		// attach is added only after s. An empty session secret is passed to sign as null. Each
		// call stamps a new t.
		params.put("t", String.valueOf(System.currentTimeMillis()));// 时间戳
		params.put("f", "json");// 数据格式
		params.put("v", "2.0");// 版本号
		params.put("sm", "MD5");// 加密算法
		params.put("pa", this.getPayloadParam());
		
		params.put("update", this.buildCodes());// 更新标识
		params.put("sep", MobileMedicalApplication.YIBAO_APP_SEP);
		params.put("token", session.getAccessToken());// 用户登录的usertoken
		
		
		String s = null;
		String sessionSecret = session.getSessionSecret();
		Logger.logInfo(tag, requestId + "-sessionSecret--"  + (TextUtils.isEmpty(sessionSecret) ? "" : "***"));
		
		s = SecurityUtils.sign(params, "".equals(sessionSecret) ? null : sessionSecret);
		params.put("s", s);// 签名
		params.put("attach", this.getAttachValue());
		return params;
	}
	
	/**
	 * Unless skipVersionCheck is set, this returns the update key, plus a comma and the latest
	 * version when that is non-empty. For example, keys "a" and "b" give "a,b"; "a" and "" give
	 * "a".
	 */
	private String buildCodes(){
		if(this.skipVersionCheck == true){
			return "1";
		}
		String updateKey = session
				.getUpdateKey();
		String latestSearchUpdateKey = session
				.getLatestVersion();
		String codes = null;						
		if(TextUtils.isEmpty(latestSearchUpdateKey))
		{
			codes = updateKey;
		}
		else
		{
			codes = updateKey + "," + latestSearchUpdateKey;
		}
		return codes;
	}
	/** 创建HttpClient */
	private HttpClient createHttpClient() {
		// Builds an HTTP/1.1, UTF-8, expect-continue client with 30-second pool, connect and read
		// timeouts, over a thread-safe manager for http on 80 and https on 443. If setup throws, a
		// default client without these settings is returned.
		HttpClient mHttpClient = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			ConnManagerParams.setTimeout(params, 1000 * 30);
			HttpConnectionParams.setConnectionTimeout(params, 1000 * 30);
			HttpConnectionParams.setSoTimeout(params, 1000 * 30);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));
			ThreadSafeClientConnManager conManager = new ThreadSafeClientConnManager(
					params, schReg);
			mHttpClient = new DefaultHttpClient(conManager, params);
		} catch (Exception e) {
			e.printStackTrace();
			mHttpClient = new DefaultHttpClient();
		}
		return mHttpClient;
	}

	/** 发送Request */
	@Override
	protected void performRequest() {
		requestId = ScreenUtils.randomString(10);
		HttpPost httpPost = null;
		// With no network, it fails with 204 and the localized connection-failure text, and no
		// client is created.
		if (!MobileMedicalApplication.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
			int responseCode=HttpStatus.SC_NO_CONTENT;
			String errorMessage = context.getResources().getString(R.string.net_connect_failure_toast).toString();
            session.putRefreshState("0");
			this.onFailure(responseCode, errorMessage);
		} else {
			HttpClient httpClient = createHttpClient();
			// When a refresh is pending, the client built above is shut down unused and the
			// refresh runs synchronously. The original POST is sent only when the handler calls
			// performRequest again after a successful refresh.
			if("1".equals(this.session.getRefreshState())){
				//如果需要刷新，那么这里就刷新
				RefreshTokenRequest refresh = new RefreshTokenRequest(this.context);
				RefreshResultHandler refreshResultHandler = new RefreshResultHandler(this);			
				refresh.setCallback(refreshResultHandler);
				httpClient.getConnectionManager().shutdown();
				refresh.refresh();
			}
			else
			{
				// Prepare a request object
				String url = this.getUrl();
				httpPost = new HttpPost(url);
				HttpResponse httpResponse = null;
				httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
				httpPost.setHeader("X-Client-Id", DigestUtils.md5Hex(DeviceInfo.getDeviceIdentifier())); // 设备标识
				httpPost.setHeader("X-Request-With", buildRequestHeader());
				httpPost.setHeader("User-Agent", MobileMedicalApplication.getInstance().user_agent); // 代理
				int responseCode = -1;
				// Set once a 200 body reaches handleResponse, so a later exception from it or from
				// onSuccess is not reported again through onFailure.
				boolean responseHandled = false;
				try {
					List nameValuePairs = new ArrayList();
					// The map is iterated with casts; a non-String key or value throws and goes to
					// the failure path below.
					for (Map.Entry entry : (Set<Map.Entry>) this.buildParams().entrySet()) {
						nameValuePairs.add(new BasicNameValuePair(
								(String) entry.getKey(), (String) entry.getValue()));
					}
					// This second buildParams call only logs key names; its new t is never sent.
					Logger.logInfo(tag, requestId + "-getParams--" +  this.buildParams().keySet()); 
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							"UTF-8"));
					MobileMedicalApplication.getInstance().fileHelper.writeLog(ScreenUtils.formatLogLine(
							requestId + " " +
							this.getUrl()), LogFileWriter.logFileName);
					Logger.logInfo(tag, requestId + "--getPrefix-" + this.getUrl());
					
					MobileMedicalApplication.getInstance().fileHelper.writeLog(ScreenUtils.formatLogLine(
							requestId + " pa = " + (TextUtils.isEmpty(this.getPayloadParam()) ? "" : "***")), LogFileWriter.logFileName);
				} catch (Exception e) {
					// Any failure while building or signing the form fails with 400 after shutting
					// the client down, and returns before any network call.
					e.printStackTrace();
					int ResponseCode=400;
					String errorMessage = "请求失败";
                    session.putRefreshState("0");
					httpClient.getConnectionManager().shutdown();
					this.onFailure(ResponseCode, errorMessage);
					return;
				}
				try {
			        httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS,true);

					//然后发送这个request
					httpResponse = httpClient.execute(httpPost);
					responseCode = httpResponse.getStatusLine().getStatusCode();
					Logger.logInfo(tag, requestId + "--responseCode--" + responseCode);
					if (HttpURLConnection.HTTP_OK == responseCode) {
						String msg = null;
						msg = this.readStream(httpResponse.getEntity()
								.getContent());
						MobileMedicalApplication.getInstance().fileHelper.writeLog(ScreenUtils.formatLogLine(
								requestId + "--JSONRequest===" + 
								msg.length()), LogFileWriter.logFileName);
						Logger.logInfo(tag, requestId + "-msg--" + msg);
						responseHandled = true;
						this.handleResponse(msg.toString());

					} else {
						int ResponseCode=responseCode;
						String errorMessage = "连接超时";
                        session.putRefreshState("0");
						this.onFailure(ResponseCode, errorMessage);
					}
				} catch (Exception e) {
					// responseCode is still -1 when execute itself threw, so connection errors and
					// timeouts reach onFailure as -1.
					e.printStackTrace();
					if (responseHandled) {
						return;
					}
				int ResponseCode=responseCode;
				String errorMessage = "连接超时";
                session.putRefreshState("0");
				this.onFailure(ResponseCode, errorMessage);

				} finally {
					// Each attempt owns its client, so it is shut down even after handleResponse
					// has already started a nested retry with its own client.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
	}

	/** 设置URL */
	public abstract String getUrl();

	/** 失败回调 */
	 protected abstract void onFailure(int statusCode, String error);

	/** 成功回调 */
	protected abstract void onSuccess(String msg);

	/** 设置发送的参数 */
	public abstract String getPayloadParam();
	
	
	/** 设置发送的attach */
	public abstract String getAttachValue();

}
