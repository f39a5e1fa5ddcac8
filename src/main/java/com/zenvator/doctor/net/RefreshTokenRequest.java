/*
 * Exchanges the stored refresh token for a new access token, refresh token, session secret and
 * user id, and reports the result to the listener set by setCallback, which must be set before
 * refresh. refresh serializes on a static lock. sendRequest then signs and posts the form, and
 * handleResponse dispatches on the JSON code. On success, saveTokens decrypts data.resp using the
 * last three characters of the timestamp the request was signed with, so that timestamp is kept in
 * a field. The listener runs on the caller's thread inside the lock.
 */
package com.zenvator.doctor.net;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DeviceInfo;
import com.zenvator.doctor.utils.KeyType;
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

/**
 * 刷新TOKEN
 * 回调结果: 0 成功, 1 需要重新登录, 2 数据处理失败
 */

public class RefreshTokenRequest {
	private String requestId = "";
	private Context context;
	
	/**
	 * Static, so refreshes from every instance run one at a time. It is held through the network
	 * call and the listener callback, including any request the listener reruns.
	 */
	public static final Object lock = new Object();
	protected String successCode = "000000";//成功
	protected String failCode = "000001";//请重新登录
	/**
	 * Written by signParams and read by saveTokens, so the suffix used for decryption comes from
	 * the same request.
	 */
	private String timestamp = "";
	public UserPreferencesSource session;
	private RefreshListener callback;
	/**
	 * True only after the last saveTokens call stored all four values; handleResponse reports 2
	 * while it is false.
	 */
	private boolean tokensSaved = false;
	public final String tag = "DoRefreshTokenRequest";
	
	public RefreshTokenRequest(Context context){
		this.context = context;
		session = new UserPreferencesSource(this.context);
	}

	/**
	 * 读取流
	 */
	private String readStream(InputStream inputStream) {
		// Lines are joined without separators, an IOException is only printed, and the stream is
		// always closed.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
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

	/**
	 * 设置参数
	 */
	private void signParams(HttpPost httpPost) {
		// Signs t, f, v, sm, pa and sep, then adds s and sets the form entity. Unlike the base
		// request, it sends no update, token or attach fields and passes the session secret to
		// sign unchanged.
		Map signParams;
		try {
			signParams = new HashMap();
			timestamp = String.valueOf(System.currentTimeMillis());// 时间戳
			signParams.put("t", timestamp);// 时间戳
			signParams.put("f", "json");// 数据格式
			signParams.put("v", "2.0");// 版本号
			signParams.put("sm", "MD5");// 加密算法
			String refreshToken = this.session.getRefreshToken();
			// The session's refresh token falls back to the application's. If both are empty, the
			// listener gets 1, no entity is set, and sendRequest returns before executing.
			if(TextUtils.isEmpty(refreshToken)){
				refreshToken = MobileMedicalApplication.getInstance().getRefreshToken();
			}
			Logger.logInfo(tag, requestId + "--outTimeSendLoginValue-refreshToken--" + (TextUtils.isEmpty(refreshToken) ? "" : "***"));
			if(TextUtils.isEmpty(refreshToken)){
				this.callback.onResult(1);
				return;
			}
			signParams.put("pa", refreshToken);// 数据

			signParams.put("sep", MobileMedicalApplication.YIBAO_APP_SEP);
			String s = SecurityUtils.sign(signParams, this.session.getSessionSecret()); // 签名 signParams
			signParams.put("s", s);// 签名
			if (signParams != null) {
				List nameValuePairs = new ArrayList();
				for (Map.Entry entry : (Set<Map.Entry>) signParams.entrySet()) {
					Logger.logInfo(tag, requestId + "---params= " + (String) entry.getKey());
					nameValuePairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			}
		} catch (Exception e) {
			// Any exception reports 1. The entity is set last, so it stays null and sendRequest
			// stops without a network call.
			e.printStackTrace();
			this.callback.onResult(1);
		}
	}

	/** 处理Response */
	private void handleResponse(String response) {
		// failCode gives 1. successCode gives 0 when saveTokens stored the tokens and 2 otherwise.
		// Any other code gives 2, and bad JSON or a missing code gives 1.
		JSONObject jsonObject = null;
		String code;
		try {
			jsonObject = new JSONObject(response.toString());
			code = jsonObject.getString("code");
			if (failCode.equals(code)) {// 重新登录
				this.callback.onResult(1);
			} else if (successCode.equals(code)) {
				// The refresh flag is cleared even when saving the tokens then fails.
				this.session.putRefreshState("0");
			    this.saveTokens(response);
				if (!tokensSaved) {
					this.callback.onResult(2);
					return;
				}
				Logger.logInfo(tag, requestId + "---doRefreshToken OK----");   
				this.callback.onResult(0);
			} else {
				this.callback.onResult(2);
			}
		} catch (JSONException e) {
			this.callback.onResult(1);

			e.printStackTrace();
		}
	}

	/** 创建 RequestHeader */
	private String buildRequestHeader() {
		// For example, version name "3.2" gives "yibao-doctor-1-3.2", whereas the base request's
		// header has no "-1" segment.
		StringBuilder builder = new StringBuilder();
		builder.append("yibao-doctor-").append(1).append("-")
				.append(MobileMedicalApplication.getInstance().getVersionName());
		return builder.toString();
	}

	/** 初始化HttpClient */
	private HttpClient createHttpClient() {
		// Same client settings as the base request, with a default client if setup throws.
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
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));
			ThreadSafeClientConnManager conManager = new ThreadSafeClientConnManager(params, schReg);
			mHttpClient = new DefaultHttpClient(conManager, params);
		} catch (Exception e) {
			e.printStackTrace();
			mHttpClient = new DefaultHttpClient();
		}
		return mHttpClient;
	}

	public void refresh(){
		synchronized (lock) {
			this.sendRequest();
		}		
	}
	public void setCallback(RefreshListener callback){
		this.callback = callback;
	}
	
	/**
	 * Parses the response again. data is read as a string and parsed on its own, and resp inside
	 * it is decrypted using the timestamp's last three characters; "1700000000123" gives "123".
	 * Keys missing from the decrypted JSON come back from optString as empty strings and are
	 * stored as such.
	 */
	protected void saveTokens(String response){
		// Reset first, so a failure anywhere below leaves it false.
		tokensSaved = false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			String code = jsonObject.getString("code");
			if (successCode.equals(code)) {
				String dataJsonStr = jsonObject.getString("data");
				JSONObject dataJson = new JSONObject(dataJsonStr);
				try {
					String responseStr = SecurityUtils.decrypt(dataJson.getString("resp"), 
							timestamp.substring(timestamp.length() - 3),	//时间戳后3位
							KeyType.PASSWORD);

					JSONObject responseJson = new JSONObject(responseStr);
					String refresh_token = responseJson.optString("refreshToken");
					String access_token = responseJson.optString("accessToken");
					String session_secret = responseJson.optString("session_secret");
					String openId = responseJson.optString("openId");

					Logger.logInfo(tag, requestId + "--refreshToken-" + (TextUtils.isEmpty(refresh_token) ? "" : "***"));
					Logger.logInfo(tag, requestId + "--accessToken-" + (TextUtils.isEmpty(access_token) ? "" : "***"));
					Logger.logInfo(tag, requestId + "--session_secret-" + (TextUtils.isEmpty(session_secret) ? "" : "***"));
					Logger.logInfo(tag, requestId + "--openId-" + openId);
					//存储好各种token
					this.session.setAccessToken(access_token);
					this.session.setRefreshToken(refresh_token);
					this.session.setSessionSecret(session_secret);
					this.session.putUid(openId);
					tokensSaved = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	/** 发送Request */
	protected void sendRequest() {
		requestId = ScreenUtils.randomString(10);
		HttpPost httpPost = null;
		// Without a network result 2 is reported.
		if (MobileMedicalApplication.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
			HttpClient httpClient = createHttpClient();
			// Prepare a request object
			String url =  "https://" + MobileMedicalApplication.USER_PORT + "m/login/refresh";
			httpPost = new HttpPost(url);
			HttpResponse httpResponse = null;
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
			httpPost.setHeader("X-Client-Id", DigestUtils.md5Hex(DeviceInfo.getDeviceIdentifier())); // 设备标识
			httpPost.setHeader("X-Request-With", buildRequestHeader());
			httpPost.setHeader("User-Agent", MobileMedicalApplication.getInstance().user_agent); // 代理
			try {
				this.signParams(httpPost);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			int responseCode = -1;
			try {
				// A null entity means signParams has already reported 1, so this returns without
				// reporting again.
				if (httpPost.getEntity() == null) {
					return;
				}
				httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS,true);
				httpResponse = httpClient.execute(httpPost);
				responseCode = httpResponse.getStatusLine().getStatusCode();
				Logger.logInfo(tag, requestId + "--responseCode--" + responseCode);
				// Only 200 reaches handleResponse. Any other status, or an exception from execute
				// or from reading, reports 1, the same as a relogin answer.
				if (HttpURLConnection.HTTP_OK == responseCode) {
					String msg = null;
					msg = this.readStream(httpResponse.getEntity().getContent());
					MobileMedicalApplication.getInstance().fileHelper.writeLog(ScreenUtils.formatLogLine(requestId + " JSONRequest=== length " + msg.length()), LogFileWriter.logFileName);
					Logger.logInfo(tag, requestId + "--msg length-" + msg.length());
					this.handleResponse(msg.toString());

				} else {
					this.callback.onResult(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.callback.onResult(1);
			} finally {
				// The client is created per call and shut down after every attempt, even after the
				// listener has already run.
				httpClient.getConnectionManager().shutdown();
			}
		} else {
			this.callback.onResult(2);
		}
	}


}
