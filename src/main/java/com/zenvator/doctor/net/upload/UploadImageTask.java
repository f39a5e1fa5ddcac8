/*
 * Uploads one image as a multipart HTTPS POST and reports the outcome through an UploadCallback.
 * The constructor fixes a timestamp whose last two digits go to the file encoder and whose full
 * value goes out as header t. onPreExecute checks the network and shows a dialog; doInBackground
 * compresses and encodes a temporary copy, posts it and returns the reply body, and
 * TaskProgressListener meanwhile posts percentages that onProgressUpdate puts on the dialog.
 * onPostExecute hands the body to handleResponse, which parses code, data and msg. Failures call
 * onError and then cancel(true), which makes AsyncTask run onCancelled instead of onPostExecute.
 */
package com.zenvator.doctor.net.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.net.TrustAllSSLSocketFactory;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.view.CommonProgressDialog;
import com.zenvator.doctor.utils.ImageCompressor;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.MediaFileManager;
import com.zenvator.doctor.utils.ScreenUtils;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传task
 */
public class UploadImageTask extends AsyncTask<String, Integer, String> {
    final String TAG = "HttpUploadImagePost";
    /**
     * Random 10-character tag set in doInBackground; it only prefixes the log lines of one upload.
     */
    String nonce = "";
    private UserPreferencesSource session;
    /**
     * Starts as the source image path and is replaced by the encoded temporary copy's path before
     * the upload.
     */
    private String filePath;
    private Context context;
    private CommonProgressDialog progressDialog;
    private String apiPath = "";
    private String fieldName = "file";
    /**
     * Content length of the whole multipart body, set before the request runs;
     * TaskProgressListener divides by it.
     */
    long totalSize = 0;
    private UploadCallback callback;

    // 时间戳末位与倒数第二位，用于文件编码
    private String lastDigit = "";
    private String secondLastDigit = "";
    /**
     * Millisecond time as a string, possibly with its second-to-last digit replaced, so that it
     * always agrees with lastDigit and secondLastDigit.
     */
    private String timestamp = "";

    /**
     * Only codeSuccess is compared in this class. Any other code is parsed as an int (400 when it is
     * not a number) and passed to onError.
     */
    protected String codeSuccess = "000000";
    protected String codeHttpOk = "200";
    protected String codeLoginTimeout = "300000";
    protected String codeDataError = "000001";
    protected String codeUploadFail = "100002";
    protected String codeFileError = "200001";
    protected String codeNetworkError = "200002";
    protected String codeParamError = "300001";
    protected String codeServerError = "300002";
    protected String codeRequestError = "400000";

    public UploadImageTask(Context activity,
                           String apiPath, String filePath,
                           UploadCallback callback) {
        super();
        this.context = activity;
        this.apiPath = apiPath;
        this.filePath = filePath;
        this.callback = callback;
        session = new UserPreferencesSource(
                activity);
        // Called in the constructor, so the digits and header come from when the task is created,
        // not from when it executes.
        prepareTimestamp();
    }

    
    /**
     * 准备时间戳
     */
    private void prepareTimestamp() {
        timestamp = String.valueOf(System.currentTimeMillis());
        // For 1700000000127 this gives "7".
        lastDigit = timestamp.substring(timestamp.length() - 1);
        Logger.logInfo(TAG, "timeEndValue==" + lastDigit);

        char timeEecondLastValue = timestamp.charAt(timestamp.length() - 2);
        // A zero here is replaced: nextInt(9) yields 0 to 8 and adding 1 gives 1 to 9, so
        // secondLastDigit is never "0".
        if (timeEecondLastValue == '0') {
            Random random = new Random();
            int randomValue = random.nextInt(9) + 1;

            secondLastDigit = "" + randomValue;
            Logger.logInfo(TAG, "newrandom++=" + randomValue);
            // Only that position changes: 1700000000105 with 5 becomes 1700000000155, sent as "t".
            timestamp = timestamp.substring(0, timestamp.length() - 2) + randomValue + lastDigit;
        } else {
            // Otherwise the real digit is kept and timestamp stays unchanged.
            secondLastDigit = String.valueOf(timeEecondLastValue);
        }
        Logger.logInfo(TAG, "timeEecondLastValue==" + secondLastDigit);
        Logger.logInfo(TAG, "timeValue==" + timestamp);
    }

    /**
     * 生成Agent
     */
    private String buildUserAgent() {
        // Sent as the X-Request-With header rather than User-Agent; the suffix is the app's
        // version name.
        return "yibao-doctor-" + MobileMedicalApplication.getInstance().getVersionName();
    }

    @Override
    protected void onPreExecute() {
        Logger.logInfo(TAG, "-onPreExecute--");

        // With no network the callback hears 400 and the task is cancelled, so no dialog is shown
        // and onPostExecute does not run.
        if (!MobileMedicalApplication.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
            callback.onError(400, "网络连接异常");
            cancel(true);
        } else {
            // Created once per task and not cancelable, so it stays up until doInBackground or
            // onUploadResult dismisses it.
            if (progressDialog == null) {
                progressDialog = new CommonProgressDialog(context);
                progressDialog.setMessage("上传中，请耐心等待");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... pars) {
        File sfile = new File(filePath);

        MediaFileManager mHelper = MediaFileManager.getInstance(context);
        // 压缩图片
        String imgTempSendh = mHelper.getTempSendDirectory()
                + File.separator + sfile.getName();
        // Same name as the source file, inside the temp-send directory; the success, HTTP-error,
        // Exception and OutOfMemoryError paths each delete it.
        File imgTempFile = new File(imgTempSendh);
        // Built before the try so that finally can shut down its connection manager whatever the
        // outcome.
        HttpClient mClient = createHttpClient();
        // 最终文件
        try {
            // The compressed image is written encoded with the two timestamp digits; the
            // reassignment that follows makes this copy the file that is uploaded.
            mHelper.writeEncodedFile(imgTempFile,
                    ImageCompressor.getInstance().compressFile(this.filePath), lastDigit, secondLastDigit);
            this.filePath = imgTempSendh;

            this.nonce = ScreenUtils.generateRandomString(10);

            // The full URL ends with sep, token and update query parameters appended in that
            // order.
            String urlPrefix = "https://" + MobileMedicalApplication.NEW_IP_PORT
                    + "api-web/" + apiPath + "?sep=" + MobileMedicalApplication.YIBAO_APP_SEP;
            String updateKey;
            String httpUrl = urlPrefix
                    + "&token=" + this.session.getAccessToken()
                    + "&update=" + (updateKey = this.session.getUpdateKey());

            // 日志中不输出token
            Logger.logInfo(TAG, "httpUrl======" + urlPrefix + "&token=***&update=" + updateKey);
            HttpPost request = new HttpPost(httpUrl);
            request.setHeader("X-Request-With", this.buildUserAgent());
            // Carries the same timestamp whose last two digits were given to writeEncodedFile.
            request.setHeader("t", timestamp);

            CustomMultipartEntity mpEntity = new CustomMultipartEntity(
                    new TaskProgressListener(this));

            Logger.logInfo(TAG, nonce + "-filePath--" + this.filePath);
            mpEntity.addPart(this.fieldName, new FileBody(new File(this.filePath)));
            // Read after addPart, so the size covers the multipart boundaries and headers as well
            // as the file bytes.
            this.totalSize = mpEntity.getContentLength();
            Logger.logInfo(TAG, nonce + "-totalSize--" + this.totalSize);
            request.setEntity(mpEntity);
            // Lets the client follow redirects that lead back to a URL already visited.
            mClient.getParams().setParameter(
                    "http.protocol.allow-circular-redirects", true);

            HttpResponse response = mClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only status 200 counts as delivered and returns the body; any other status reports a
            // fixed 400 and message, whatever the real status was.
            if (statusCode == HttpStatus.SC_OK) {
                if (imgTempFile.exists()) {
                    imgTempFile.delete();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Reads until -1, decoding each chunk of up to 204800 bytes with the platform
                // default charset.
                InputStream is = response.getEntity().getContent();
                byte[] buff = new byte[204800];
                int len = -1;
                StringBuffer sb = new StringBuffer();
                while ((len = is.read(buff)) != -1) {
                    sb.append(new String(buff, 0, len));
                }
                Logger.logInfo(TAG, nonce + "-msg--" + sb);
                return sb.toString();

            } else {
                if (imgTempFile.exists()) {
                    imgTempFile.delete();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Called on the background thread; cancel(true) then sends completion to
                // onCancelled.
                callback.onError(400, "连接超时");
                cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (imgTempFile.exists()) {
                imgTempFile.delete();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            callback.onError(400, "请求失败");
            // Error subclasses such as OutOfMemoryError are not caught by this Exception clause,
            // hence the separate catch below.
            cancel(true);
        } catch (OutOfMemoryError e) {
            if (imgTempFile.exists()) {
                imgTempFile.delete();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            callback.onError(400, "图片处理失败");
            cancel(true);
        } finally {
            // Releases the client's connections on success and on every caught failure.
            mClient.getConnectionManager().shutdown();
        }

        // Reached only after a failure branch, each of which has already cancelled the task.
        return "";
    }

    /**
     * 返回上传结果
     */
    protected void onUploadResult(String result) {
        // Runs on the UI thread via onPostExecute; it dismisses the dialog before parsing the
        // reply.
        Logger.logInfo(TAG, nonce + "-result--" + result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        this.handleResponse(result);
    }

    /**
     * 更新进度
     */
    protected void updateProgress(Integer... value) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // value[0] is the 0 to 100 percentage computed by TaskProgressListener.
            progressDialog.setProgress(value[0]);
        }
    }

    /**
     * 供进度监听发布进度
     */
    void postProgress(int value) {
        // Exposes the protected publishProgress to TaskProgressListener in this package; AsyncTask
        // delivers the value to onProgressUpdate on the UI thread.
        publishProgress(value);
    }

    /**
     * 处理返回结果
     */
    private void handleResponse(String response) {
        try {
            JSONObject result = new JSONObject(
                    response.toString());
            // optString does not throw on a missing key, so a reply without code takes the error
            // branch; {"code":"300000","msg":"m"} becomes onError(300000, "m").
            String code = result.optString("code");
            String dataResult = result.optString("data");
            String msg = result.optString("msg");
            if (codeSuccess.equals(code)) {
                callback.onSuccess(dataResult);
            } else {
                // A missing or non-numeric code is passed on as 400, with the reply's msg.
                int errorCode = 400;
                try {
                    errorCode = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                callback.onError(errorCode, msg);
            }

        } catch (JSONException e) {
            // A body that is not a JSON object reports 400 with a fixed message.
            callback.onError(400, "连接超时");
            e.printStackTrace();
        }
    }

    /**
     * 创建HttpClient
     */
    private HttpClient createHttpClient() {
        HttpClient client;
        try {

            // Loading with null gives an empty store, which only goes to
            // TrustAllSSLSocketFactory's superclass constructor.
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new TrustAllSSLSocketFactory(trustStore);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // Sends Expect: 100-continue, so the server can answer before the file body is sent.
            HttpProtocolParams.setUseExpectContinue(params, true);
            // Waits at most 30 s for a pooled connection, 30 s to connect and 30 s of read
            // inactivity.
            ConnManagerParams.setTimeout(params, 30000L);
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);

            SchemeRegistry schmreg = new SchemeRegistry();
            schmreg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            // https URLs use TrustAllSSLSocketFactory on port 443; plain http uses the standard
            // socket factory on port 80.
            schmreg.register(new Scheme("https", sf, 443));
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
                    params, schmreg);
            client = new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            e.printStackTrace();
            // If any setup step throws, the client uses library defaults instead of these timeouts
            // and schemes.
            client = new DefaultHttpClient();
        }

        return client;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPostExecute(String result) {
        onUploadResult(result);
    }

    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute after any cancel(true) above; the callback has already
        // heard the error, so this only logs.
        Logger.logInfo(TAG, "cancle");
    }
}
