/*
 * Base for API calls. doWork checks the network and the refresh flag in sessionStore, sends the
 * signed fields from buildParams with a client from createHttpClient, and handleResponse maps the
 * reply code to onSuccess or onFailure. Subclasses supply the path, business params and attach
 * text. The refresh flag, alarm status and tokens live in sessionStore, while tokenRetried belongs
 * to this instance. doWork can call itself again after an expired token, and SessionCheckCallback
 * resumes it after a refresh.
 */
package com.zenvator.doctor.request4;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.RefreshTokenRequest;

import com.zenvator.doctor.model.VersionModel;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DeviceInfo;
import com.zenvator.doctor.utils.LogFileWriter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.SecurityUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one signed, form-encoded POST over https and turns the reply code into onSuccess or
 * onFailure. Most outcomes reset the refresh-state flag to "0" first. A flag of "1" means the token
 * must be refreshed before sending.
 */
public abstract class JsonRequest extends BaseTask {
	public final String logTag = "JSONRequest pool";
	/**
	 * Reply codes are matched as strings against the JSON "code" field. On error paths they reach
	 * onFailure through Integer.parseInt, so "300001" becomes 300001.
	 */
	protected String codeSuccess = "000000";
	protected String codeHttpOk = "200";
	protected String codeMsgError = "300000";
	protected String codeTokenExpired = "000001"; // token过期
	protected String codeTokenInvalid = "100003";
	protected String codeTokenMissing = "100002";
	protected String codeUpdateAvailable = "200001";// 有可用新版本
	protected String codeUpdateForced = "200002";// 有可用新版本
	protected String codeArgsError = "300001"; // 参数错误
	protected String codeDataError = "300002";
	protected String codeServerError = "400000";
	public String requestId = "";

	/**
	 * Set on the first token-expired reply, so the resend is tried once and a second expiry then
	 * fails. Only the success branch clears it.
	 */
	private boolean tokenRetried = false;

	// 为true时update参数固定传"1"
	public boolean updateOnly = false;
	/**
	 * Used for string resources and for the login-timeout broadcast.
	 */
	Context requestContext;
	public UserPreferencesSource sessionStore;

	/**
	 * API路径（不包括host:port)
	 * 
	 * @return
	 */
	public abstract String getApiPath();

	/**
	 * 成功回调
	 * 
	 * @param msg     回调数据
	 */
	protected abstract void onSuccess(String msg);

	/**
	 * 失败回调
	 *
	 * @param code    错误码
	 * @param msg     错误信息
	 */
	protected abstract void onFailure(int code, String msg);

	/**
	 * @return 业务参数的JSON格式
	 */
	public abstract String getBizParams();

	/**
	 * 生成attach字段
	 * 
	 * @return
	 */
	public abstract String getAttach();

	/**
	 * The subclass hears the result only through onSuccess or onFailure. Some paths instead start
	 * a token refresh or show the update dialog.
	 */
	@Override
	protected void doWork() {
		// 每次请求生成请求的唯一标识，用于在日志中区分每个请求
		this.requestId = ScreenUtils.randomString(10);

		// When offline no request is built, and the failure code is 204
		// (HttpStatus.SC_NO_CONTENT).
		if (!MobileMedicalApplication.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
			this.sessionStore.putRefreshState("0");
			this.onFailure(HttpStatus.SC_NO_CONTENT,
					this.requestContext.getResources().getString(R.string.net_connect_failure_toast));
		} else {
			// A flag of "1" means a refresh is pending. Nothing is sent now; SessionCheckCallback
			// reruns doWork or reports a failure when the refresh answers.
			if ("1".equals(this.sessionStore.getRefreshState())) {
				RefreshTokenRequest refreshToken = new RefreshTokenRequest(this.requestContext);
				refreshToken.setCallback(new SessionCheckCallback(this));
				refreshToken.refresh();
			} else {
				// Always https: the shared host:port constant plus the subclass path.
				HttpPost httpPost = new HttpPost("https://" + MobileMedicalApplication.NEW_IP_PORT + this.getApiPath());
				httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
				// MD5 hex of the device identifier, so the header is 32 hex characters.
				httpPost.setHeader("X-Client-Id", DigestUtils.md5Hex(DeviceInfo.getDeviceIdentifier()));
				httpPost.setHeader("X-Request-With", this.getRequestWith());
				MobileMedicalApplication.getInstance();
				httpPost.setHeader("User-Agent", MobileMedicalApplication.user_agent);
				// Stays -1 if execute throws before a status line is read, and that -1 then goes
				// to onFailure.
				int responseCode = -1;

				try {
					// buildParams runs twice, here and in the loop. Each call makes a new map with
					// a new timestamp and signature, and only the second one is sent.
					Logger.logInfo("JSONRequest pool", this.requestId + "-getParams--" + (this.buildParams().keySet()));
					List nameValuePairs = new ArrayList();

					for (Map.Entry pa : (Set<Map.Entry>) this.buildParams().entrySet()) {
						nameValuePairs.add(new BasicNameValuePair((String) pa.getKey(), (String) pa.getValue()));
					}

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
					httpPost.setEntity(entity);
					MobileMedicalApplication.getInstance().fileHelper
							.writeLine(ScreenUtils.formatLog(this.requestId + " https://" + MobileMedicalApplication.NEW_IP_PORT
									+ this.getApiPath()), LogFileWriter.logFileName);
					Logger.logInfo("JSONRequest pool",
							this.requestId + "--https-" + "https://" + MobileMedicalApplication.NEW_IP_PORT
									+ this.getApiPath());

					// Only "***" or "" is logged, never the business params.
					MobileMedicalApplication.getInstance().fileHelper
							.writeLine(ScreenUtils.formatLog(this.requestId + " pa = " + (TextUtils.isEmpty(this.getBizParams()) ? "" : "***")), LogFileWriter.logFileName);
				} catch (Exception e) {
					e.printStackTrace();
					this.sessionStore.putRefreshState("0");
					this.onFailure(400, "请求失败");
					return;
				}

				// A fresh client and connection manager for each call; the finally block shuts
				// them down whatever the outcome.
				HttpClient httpClient = this.createHttpClient();
				// Once handleResponse starts it owns the callbacks. An exception thrown out of it,
				// for example from a subclass callback, is caught below without a second
				// onFailure.
				boolean responseHandled = false;
				try {
					boolean allowCircularRedirects = true;
					httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", Boolean.valueOf(allowCircularRedirects));
					HttpResponse response = httpClient.execute(httpPost);
					responseCode = response.getStatusLine().getStatusCode();
					Logger.logInfo("JSONRequest pool", this.requestId + "--responseCode--" + responseCode);
					// Only 200 reads the body. Any other status becomes a failure with that
					// status, e.g. 500 gives onFailure(500, "连接超时").
					if (responseCode == HttpStatus.SC_OK) {
						HttpEntity responseEntity = response.getEntity();
						String msg = this.readStream(responseEntity.getContent());
						MobileMedicalApplication.getInstance().fileHelper
								.writeLine(ScreenUtils.formatLog(this.requestId + "--JSONRequest===" + msg.length()), LogFileWriter.logFileName);
						Logger.logInfo("JSONRequest pool", this.requestId + "--msg-" + msg);
						responseHandled = true;
						this.handleResponse(msg);
					} else {
						this.sessionStore.putRefreshState("0");
						this.onFailure(responseCode, "连接超时");
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (responseHandled) {
						return;
					}
					this.sessionStore.putRefreshState("0");
					this.onFailure(responseCode, "连接超时");
				} finally {
					// This also runs after a nested doWork, started from handleResponse, has
					// finished with its own client.
					httpClient.getConnectionManager().shutdown();
				}

			}
		}
		return;
	}

	/**
	 * Sent as the X-Request-With header; for example, version name 3.2 gives "yibao-doctor-3.2".
	 */
	public String getRequestWith() {
		return "yibao-doctor-" + MobileMedicalApplication.getInstance().getVersionName();
	}

	/**
	 * @param stream  要被关闭
	 * @return
	 */
	private String readStream(InputStream stream) {
		BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
		StringBuilder msg = new StringBuilder();
		String line = "";

		try {
			while ((line = rd.readLine()) != null) {
				msg.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return msg.toString();
	}

	/**
	 * Checks the code in this order: update codes, argument error, the three message/data/server
	 * error codes, then token codes, and anything else counts as success. A JSONException, such as
	 * a missing code field, ends in onFailure(400, "连接超时").
	 */
	private void handleResponse(String msg) {
		try {
			JSONObject json = new JSONObject(msg.toString());
			String code = json.getString("code");
			// For update codes the dialog is the only outcome. Neither callback runs, and the
			// refresh-state flag is left as it was.
			if (this.codeUpdateAvailable.equals(code) || this.codeUpdateForced.equals(code)) {
				// data holds the version object under "version"; missing fields become empty
				// strings through optString.
				VersionModel version = new VersionModel();
				String data = json.getString("data");
				JSONObject jsonData = new JSONObject(data);
				JSONObject jsonVersion = jsonData.getJSONObject("version");
				version.setDescription(jsonVersion.optString("description"));
				version.setDownloadUrl(jsonVersion.optString("fileName"));
				version.setIsImportant(jsonVersion.optString("isImportant"));
				version.setVersionCode(jsonVersion.optString("innerVersion"));
				version.setVersionName(jsonVersion.optString("versionNumber"));
				MobileMedicalApplication.getInstance().showUpdateApkDialog(version);
			} else {
				String msgError = "";
				if (this.codeArgsError.equals(code)) { // 接口返回PA字段所需参数错误
					int index = 0;

					try {
						// Parses the reply again to read data. If that fails, msgError stays ""
						// and parsing it below throws, which reaches the outer catch.
						JSONObject error = new JSONObject(msg.toString());
						msgError = error.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					JSONObject dataJson = new JSONObject(msgError);
					// argsError is itself JSON array text. ["name","age"] yields "参数错误：name, age",
					// and an empty array leaves just "参数错误".
					JSONArray argsError = new JSONArray(dataJson.getString("argsError"));
					String content = "参数错误";
					if (argsError.length() > 0) {
						for (; index < argsError.length(); ++index) {
							if (index == 0) {
								content = content + "：" + argsError.getString(index);
							} else if (index > 0) {
								content = content + ", " + argsError.getString(index);
							}
						}
					}

					this.sessionStore.putRefreshState("0");
					this.onFailure(Integer.parseInt(code), content);
				} else if (!this.codeMsgError.equals(code) && !this.codeDataError.equals(code)
						&& !this.codeServerError.equals(code)) {
					// On the first expiry, alarm status 4 marks it and flag "1" makes the nested
					// doWork take the refresh path instead of sending.
					if (this.codeTokenExpired.equals(code) && !this.tokenRetried) {
						this.sessionStore.setAlarmStatus(4);
						this.tokenRetried = true;
						this.sessionStore.putRefreshState("1");
						this.doWork();
					} else if ((this.codeTokenExpired.equals(code) && this.tokenRetried)
							|| this.codeTokenInvalid.equals(code)) { // token过期或无效，token在重发请求后再过期则切换到判断token无效
						this.sessionStore.putRefreshState("0");
						this.onFailure(400, this.requestContext.getString(R.string.login_token_timeout));
						// The same logout action SessionCheckCallback sends when a refresh fails.
						Intent intent = new Intent("zenvator_login_outtime_receiver_doctor");
						this.requestContext.sendBroadcast(intent);
					} else {
						// Success clears the retry mark, so a later expiry on this instance gets
						// its own resend. It also clears alarm status 4 set by the expiry path.
						this.tokenRetried = false;
						if (this.sessionStore.getAlarmStatus() == 4) {
							this.sessionStore.setAlarmStatus(0);
						}

						this.sessionStore.putRefreshState("0");
						Logger.logInfo("JSONRequest pool", this.requestId + "-onHttpSuccess--" + msg);
						this.onSuccess(msg.toString());
					}
				} else {
					// Takes the server's text from msg. A missing msg field leaves it empty, e.g.
					// "400000" gives onFailure(400000, "").
					try {
						JSONObject errorJson = new JSONObject(msg.toString());
						msgError = errorJson.getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					this.sessionStore.putRefreshState("0");
					this.onFailure(Integer.parseInt(code), msgError);
				}
			}
		} catch (JSONException e) {
			this.sessionStore.putRefreshState("0");
			this.onFailure(400, "连接超时");
			e.printStackTrace();
		}

	}

	/**
	 * updateOnly forces "1". Otherwise the value is the stored update key, with ",latest" appended
	 * when a latest version is stored; key K and version L give "K,L".
	 */
	private String buildUpdateParam() {
		String updateParam;
		if (this.updateOnly) {
			updateParam = "1";
		} else {
			String latestVer = this.sessionStore.getLatestVersion();
			if (TextUtils.isEmpty(latestVer)) {
				updateParam = this.sessionStore.getUpdateKey();
			} else {
				updateParam = this.sessionStore.getUpdateKey() + "," + latestVer;
			}
		}

		return updateParam;
	}

	/**
	 * Each request builds its own UserPreferencesSource from the context it is given.
	 */
	public JsonRequest(Handler handler, Context context) {
		super(context);
		this.requestContext = context;
		this.sessionStore = new UserPreferencesSource(context);
	}

	/**
	 * The signature covers every field put before it. s and attach are added after signing, so
	 * attach is outside the signature. t changes per call, so each call signs differently. An
	 * empty session secret is passed to sign as null.
	 */
	public Map buildParams() {
		HashMap params = new HashMap();
		params.put("t", String.valueOf(System.currentTimeMillis()));
		params.put("f", "json");
		params.put("v", "2.0");
		params.put("sm", "MD5");
		params.put("pa", this.getBizParams());
		params.put("update", this.buildUpdateParam());
		Logger.logInfo("JSONRequest pool", this.requestId + "--update-" + this.buildUpdateParam());
		params.put("sep", MobileMedicalApplication.YIBAO_APP_SEP);
		params.put("token", this.sessionStore.getAccessToken());
		String sessionSecret = this.sessionStore.getSessionSecret();
		Logger.logInfo("JSONRequest pool", this.requestId + "-sessionSecret--" + (TextUtils.isEmpty(sessionSecret) ? "" : "***"));
		String sign = SecurityUtils.sign(params, "".equals(sessionSecret) ? null : sessionSecret);
		Logger.logInfo("JSONRequest pool", this.requestId + "-sign--" + sign);
		params.put("s", sign);
		params.put("attach", this.getAttach());
		return params;
	}

	/**
	 * Uses HTTP/1.1, UTF-8 and expect-continue, with 30 s each for getting a pooled connection,
	 * connecting and reading, and registers ports 80 and 443. If setup throws, a DefaultHttpClient
	 * with default settings is returned.
	 */
	public HttpClient createHttpClient() {
		try {
			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			ConnManagerParams.setTimeout(params, 30000L);
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", socketFactory, 443));
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
			return new DefaultHttpClient(manager, params);
		} catch (Exception e) {
			e.printStackTrace();
			return new DefaultHttpClient();
		}
	}

}
