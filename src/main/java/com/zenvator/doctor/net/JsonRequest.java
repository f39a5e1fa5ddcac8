/*
 * Sends one signed, form-encoded POST per performRequest to a URL built from a host constant, an
 * API prefix and the subclass's path, then routes the JSON reply to onSuccess or onError.
 * buildParams wraps the subclass payload with fixed fields, a millisecond timestamp, update info
 * and the access token, and signs them with SecurityUtils. handleResponse reads the body's "code"
 * and may show the update dialog, report an error, or retry once after a token refresh. A refresh
 * state of "1", read through session, makes performRequest hand off to RefreshTokenRequest with a
 * JsonRetryListener, which may later call performRequest again.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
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
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonRequest extends AsyncAction {
	Context context;
	public UserPreferencesSource session;

	/**
	 * Defaults the API prefix to "api-web/", so URLs go to the NEW_IP_PORT host.
	 */
	public JsonRequest(Handler handler, Context context) {
		super(handler);
		this.context = context;
		session = new UserPreferencesSource(context);
		apiPrefix = "api-web/";
	}

	/**
	 * param becomes the prefix as given and must not be null, since performRequest calls equals on
	 * it; an empty string switches the host to IP_PORT with no prefix.
	 */
	public JsonRequest(Handler handler, Context context, String param) {
		super(handler);
		this.context = context;
		session = new UserPreferencesSource(context);
		apiPrefix = param;
	}

	public abstract String getParams();

	/**
	 * Path appended after the host and prefix when the URL is built.
	 */
	public abstract String getApiPath();

	/**
	 * Random 10-character id regenerated on every performRequest and prefixed to log lines; a
	 * retry gets a new id.
	 */
	String requestId = "";
	/**
	 * Set on the first codeTokenExpired reply to allow one retry through a token refresh, and
	 * cleared when a reply reaches the success branch. JsonRetryListener re-runs performRequest
	 * without clearing it, so a second expiry goes to the give-up branch.
	 */
	private boolean tokenRetried = false;
	final String logTag = "NewJSONRequest";
	/**
	 * Result codes matched against the body's "code" string in handleResponse. codeNormal,
	 * codeHttpOk and codeLogout have no branch there, so those replies reach onSuccess.
	 */
	protected String codeNormal = "000000";
	protected String codeHttpOk = "200";

	protected String codeMessageError = "300000";
	protected String codeTokenExpired = "000001";
	protected String codeTokenInvalid = "100003";
	protected String codeLogout = "100002";
	protected String codeVersionUpdate = "200001";
	protected String codeVersionForce = "200002";

	protected String codeArgsError = "300001";

	protected String codeMessageOnly = "300002";

	protected String codeSystemError = "400000";
	/**
	 * When true, the "update" field is sent as "1" instead of the stored update key and version.
	 */
	public boolean forceUpdateFlag = false;
	public String apiPrefix;

	/**
	 * 发送http请求成功后回调此函数
	 *
	 * @param response
	 */
	protected abstract void onSuccess(String response);

	/**
	 * 发送http请求失败时回调此函数
	 *
	 * @param errorCode
	 */
	protected abstract void onError(int errorCode, String errorMsg);

	/**
	 * Follows the same sequence as FormRequest's performRequest, except that the client is created
	 * before the refresh check, so each early return below shuts its connection manager down
	 * itself.
	 */
	@Override
	protected void performRequest() {
		requestId = ScreenUtils.randomString(10);
		// Without a network, reports 204 with the localized connection-failure text before any
		// client is built.
		if (!MobileMedicalApplication.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
			// no connection
			session.putRefreshState("0");
			onError(HttpStatus.SC_NO_CONTENT, context.getResources().getString(R.string.net_connect_failure_toast));
			return;
		} else {
			// 1. 构造client
			HttpClient httpClient = createHttpClient();

			// Refresh state "1" follows a first codeTokenExpired reply; the refresh runs through
			// RefreshTokenRequest, and JsonRetryListener decides whether performRequest runs
			// again.
			if ("1".equals(session.getRefreshState())) {
				RefreshTokenRequest request = new RefreshTokenRequest(context);
				request.setCallback(new JsonRetryListener(this));
				request.refresh();
				httpClient.getConnectionManager().shutdown();
				return;
			}
			// 2. 构造httpPost请求
			String url = "https://" + MobileMedicalApplication.NEW_IP_PORT + apiPrefix
					+ getApiPath();

			if (apiPrefix.equals("")) {
				url = "https://" + MobileMedicalApplication.IP_PORT + getApiPath();
			}

			HttpPost postRequest = new HttpPost(url);
			Logger.logInfo(logTag, requestId + "--url=" + url);
			// Always form-encoded; there is no multipart switch here.
			postRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
			// 32-character lowercase MD5 hex of the device identifier.
			postRequest.setHeader("X-Client-Id", DigestUtils.md5Hex(DeviceInfo.getDeviceIdentifier()));
			postRequest.setHeader("X-Request-With", getClientHeader());
			postRequest.setHeader("User-Agent", MobileMedicalApplication.getInstance().user_agent);

			// 3. 发送请求并且获得返回结果
			HttpResponse httpResponse = null;
			int responseCode = -1;

			try {
				// Each buildParams call makes a new map with a fresh "t" timestamp and signature,
				// so the sent pairs and the logged copy come from separate calls.
				if (buildParams() != null) {
					List<NameValuePair> nameValuePairs = new ArrayList<>();
					for (Map.Entry<String, String> entry : buildParams().entrySet()) {
						nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
					// 日志中不输出token
					Map<String, String> loggedParams = new HashMap<>(buildParams());
					// Only "token" is dropped from the logged copy; the file log masks a non-empty
					// "pa" as "***".
					loggedParams.remove("token");
					Logger.logInfo(logTag, requestId + "-getParams--" + loggedParams);
					postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				}
				// The file log line joins the request id and the URL with no separator.
				MobileMedicalApplication.getInstance().fileHelper
						.appendLog(ScreenUtils.buildLogLine(requestId + url), LogFileWriter.logFileName);
				MobileMedicalApplication.getInstance().fileHelper.appendLog(ScreenUtils.buildLogLine(requestId + " pa = " + (TextUtils.isEmpty(getParams()) ? "" : "***")),
						LogFileWriter.logFileName);
			} catch (Exception e) {
				// Any exception while building, signing or logging the body ends with onError(400,
				// "请求失败") and shuts the client down.
				e.printStackTrace();
				// 解析参数错误
				session.putRefreshState("0");
				onError(400, "请求失败");
				httpClient.getConnectionManager().shutdown();
				return;
			}

			// Set just before handleResponse, so an exception escaping it returns without a second
			// onError. Earlier failures report the last status seen, which is -1 if execute threw.
			boolean responseHandled = false;
			try {
				httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", true);
				httpResponse = httpClient.execute(postRequest);
				// 4. 判断http请求发送结果是否准确（http状态码为200），根据请求结果分别回调onSuccess或onError
				responseCode = httpResponse.getStatusLine().getStatusCode(); // remote status
				Logger.logInfo(logTag, requestId + "--responseCode--" + responseCode);
				// Only status 200 reaches handleResponse; other statuses go to onError as the
				// error code, with the fixed "连接超时" text.
				if (responseCode == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream inputStream = httpEntity.getContent();
					String msg = readStream(inputStream);
					MobileMedicalApplication.getInstance().fileHelper
							.appendLog(ScreenUtils.buildLogLine(requestId + "--JSONRequest===" + msg.length()), LogFileWriter.logFileName);

					Logger.logInfo(logTag, requestId + "-msg--" + msg);
					responseHandled = true;
					handleResponse(msg);

				} else {
					session.putRefreshState("0");
					onError(responseCode, "连接超时");
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (responseHandled) {
					return;
				}
				session.putRefreshState("0");
				onError(responseCode, "连接超时");
			} finally {
				// Shuts down this request's own connection manager after every send attempt.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 读入inputstream。
	 *
	 * @param inputStream
	 * @return 返回json 字符串
	 */
	private String readStream(InputStream inputStream) {
		// Lines are joined without their terminators, using the platform default charset. An
		// IOException returns what was read so far, and the stream is closed either way.
		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
		String line;
		StringBuilder total = new StringBuilder();
		try {
			while ((line = in.readLine()) != null) {
				total.append(line);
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
		return total.toString();
	}

	/**
	 * Dispatches on the body's "code" string in the order below; non-JSON input or a missing
	 * "code" ends in onError(400, "连接超时") through the outer catch. Unlike FormRequest, there is no
	 * logout branch.
	 */
	private void handleResponse(String responseStr) {
		try {
			JSONObject responseJson = new JSONObject(responseStr.toString());
			String responseCode = responseJson.getString("code");
			// Shows the update dialog and queues this request in pendingTasks. A missing "version"
			// object throws JSONException, reported as onError(400, "连接超时").
			if (codeVersionUpdate.equals(responseCode) || codeVersionForce.equals(responseCode)) {
				VersionModel entity = new VersionModel();
				// getString returns the text of "data", which is then reparsed, so "data" is
				// accepted either as an object or as a string holding JSON.
				String data = responseJson.getString("data");
				JSONObject dataJson = new JSONObject(data);
				JSONObject object = dataJson.getJSONObject("version");
				entity.setDescription(object.optString("description"));
				entity.setDownloadUrl(object.optString("fileName"));
				entity.setIsImportant(object.optString("isImportant"));
				entity.setVersionCode(object.optString("innerVersion"));
				entity.setVersionName(object.optString("versionNumber"));
				final MobileMedicalApplication appliCation = MobileMedicalApplication.getInstance();
				appliCation.showUpdateApkDialog(entity);
				pendingTasks.add(JsonRequest.this);
			} else if (codeArgsError.equals(responseCode)) {
				String errorMsg = "参数错误";
				String data = "";
				try {
					data = new JSONObject(responseStr.toString()).getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A missing "data" leaves "" here, so this parse throws and the outer catch
				// reports onError(400).
				JSONObject responseData = new JSONObject(data);
				// Elements are joined after a full-width colon; for example, ["x","y"] gives
				// "参数错误：x, y".
				JSONArray array = new JSONArray(responseData.getString("argsError"));
				if (array.length() > 0) {
					for (int j = 0; j < array.length(); j++) {
						if (j == 0) {
							errorMsg += "：" + array.getString(j);
						} else if (j > 0) {
							errorMsg += ", " + array.getString(j);
						}
					}
				}
				session.putRefreshState("0");
				// The matched code is parsed as the error number; for example, "300001" becomes
				// 300001.
				onError(Integer.parseInt(responseCode), errorMsg);
			} else if (codeMessageError.equals(responseCode) || codeMessageOnly.equals(responseCode)
					|| codeSystemError.equals(responseCode)) {
				// A missing "msg" leaves an empty message instead of failing the reply.
				String msgError = "";
				try {
					msgError = new JSONObject(responseStr.toString()).getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				session.putRefreshState("0");
				onError(Integer.parseInt(responseCode), msgError);
			} else if (codeTokenExpired.equals(responseCode) && !tokenRetried) {
				tokenRetried = true;
				session.setAlarmStatus(4);
				session.putRefreshState("1");
				performRequest();

			} else if (codeTokenExpired.equals(responseCode) && tokenRetried || codeTokenInvalid.equals(responseCode)) {

				// Reached on a second expiry or on any codeTokenInvalid reply; because && binds
				// tighter than ||, codeTokenInvalid never retries. Reports the token-timeout text
				// and broadcasts the login-timeout action.
				session.putRefreshState("0");
				onError(400, context.getString(R.string.login_token_timeout));
				Intent intent = new Intent("zenvator_login_outtime_receiver_doctor");
				context.sendBroadcast(intent);

			} else {
				// Every other code is treated as success: this clears the retry flag and resets
				// alarm status 4 to 0.
				tokenRetried = false;
				if (session.getAlarmStatus() == 4) {
					session.setAlarmStatus(0);
				}
				session.putRefreshState("0");
				Logger.logInfo(logTag, requestId + "-onHttpSuccess--" + responseStr);
				onSuccess(responseStr.toString());
			}
		} catch (JSONException e) {
			session.putRefreshState("0");
			onError(400, "连接超时");
			e.printStackTrace();
		}
	}

	/**
	 * Signs the fixed fields, a millisecond "t", the payload, update info, separator and token
	 * together, then adds the signature as "s". An empty stored secret is passed to sign as null.
	 */
	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<>();
		long time = System.currentTimeMillis();
		params.put("t", String.valueOf(time));
		params.put("f", "json");
		params.put("v", "2.0");
		params.put("sm", "MD5");

		String rdo = getParams();
		params.put("pa", rdo);
		params.put("update", getUpdateParam());
		params.put("sep", MobileMedicalApplication.YIBAO_APP_SEP);
		params.put("token", session.getAccessToken());

		String sessionKey = session.getSessionSecret();
		if ("".equals(sessionKey)) {
			sessionKey = null;
		}
		String signValue = SecurityUtils.sign(params, sessionKey);
		params.put("s", signValue);
		return params;
	}

	/**
	 * forceUpdateFlag sends "1". Otherwise it returns the update key alone, or the key and the
	 * latest version joined by a comma; for example, "K" and "v5" give "K,v5".
	 */
	private String getUpdateParam() {
		String rs;
		if (forceUpdateFlag) {
			rs = "1";
		} else {
			String fileName = session.getLatestVersion();
			if (TextUtils.isEmpty(fileName)) {
				rs = session.getUpdateKey();
			} else {
				rs = session.getUpdateKey() + "," + fileName;
			}
		}
		return rs;
	}

	/**
	 * Unlike FormRequest, there is no "1-" segment: version "2.3" gives "yibao-doctor-2.3".
	 */
	private String getClientHeader() {
		return "yibao-doctor-" + MobileMedicalApplication.getInstance().getVersionName();
	}

	/**
	 * Builds a new client per request with HTTP/1.1, UTF-8, Expect: 100-continue, and 30 s
	 * timeouts for the pool wait, the connect and the read. It uses http on port 80 and https on
	 * port 443 with the default SSL factory. A setup exception falls back to a DefaultHttpClient
	 * with library defaults.
	 */
	private HttpClient createHttpClient() {
		HttpClient httpClient;

		try {
			// 使用系统默认的证书校验和主机名校验
			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
			final HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
			ConnManagerParams.setTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000); // 设置连接超时
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000); // 设置socket超时

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", socketFactory, 443));

			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

			httpClient = new DefaultHttpClient(conMgr, httpParams);
		} catch (Exception e) {
			e.printStackTrace();
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}
}
