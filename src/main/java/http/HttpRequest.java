package http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request layer of the newer screens. It sends through {@link JsonRequest} (signed form POST to
 * "https://" + NEW_IP_PORT + "api-web/" + getApiPath(), business parameters as the "pa" JSON),
 * so the server answers it the same way as the older requests.
 * <p>
 * A subclass gives getApiPath() and getParams() (the "pa" JSON, usually built from its own
 * setParams/setXxx values) and, when the screen needs data, parseResult(reply). A reply whose
 * "code" is "000000" or "200" is a success: the callback gets (code, msg, parseResult(reply)).
 * Any other reply code is a failure: the callback gets (code, msg, code as a number), e.g. 2010
 * when a record was deleted. A failed connection passes the layer's own number (204 no network,
 * 400, or the HTTP status). Callbacks and the post-request listener run on the main thread.
 *
 * @param <T> the data a successful reply gives the screen (Void for none)
 */
public abstract class HttpRequest<T> extends JsonRequest {

    public static final String CODE_SUCCESS = "000000";
    public static final String CODE_OK = "200";

    public interface ResultCallback<T> {
        void onSuccess(String code, String message, T data);

        /**
         * The screens of other versions name this step onFailure, onFail or onError: each
         * overrides one of them, and the request calls onFailure.
         */
        default void onFailure(String code, String message, int errorCode) {
            onFail(code, message, errorCode);
        }

        default void onFail(String code, String message, int errorCode) {
            onError(code, message, errorCode);
        }

        default void onError(String code, String message, int errorCode) {
        }
    }

    /** Runs after the callback, on success and on failure alike. */
    public interface PostRequestListener {
        default void onPostRequest() {
            onPost();
        }

        default void onPost() {
        }
    }

    protected final Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultCallback<T> callback;
    private PostRequestListener postListener;
    private ProgressDialog loading;

    public HttpRequest(Context context) {
        super(null, context);
        this.mContext = context;
    }

    /**
     * Turns a success reply into the screen's data. The default gives none (Void requests).
     */
    protected T parseResult(JSONObject reply) throws JSONException {
        return null;
    }

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public void setResultCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public void setOnResultCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public void request(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public void setOnPostRequestListener(PostRequestListener listener) {
        this.postListener = listener;
    }

    /** Sends the request; with showLoading a progress dialog covers the screen until the reply. */
    public void execute(boolean showLoading) {
        if (showLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            loading = ProgressDialog.show(mContext, null, "加载中...", true, false);
        }
        startAsync();
    }

    public void send(boolean showLoading) {
        execute(showLoading);
    }

    public void start(boolean showLoading) {
        execute(showLoading);
    }

    /** Some screens start the request through this call. */
    public void setShowLoading(boolean showLoading) {
        execute(showLoading);
    }

    public void showLoading(boolean showLoading) {
        execute(showLoading);
    }

    /** Sets the callback and sends, without a progress dialog. */
    public void execute(ResultCallback<T> callback) {
        this.callback = callback;
        execute(false);
    }

    @Override
    protected void onSuccess(String response) {
        final String code;
        final String msg;
        T data = null;
        boolean ok;
        try {
            JSONObject reply = new JSONObject(response);
            code = reply.optString("code");
            msg = reply.optString("msg");
            ok = CODE_SUCCESS.equals(code) || CODE_OK.equals(code);
            if (ok) {
                data = parseResult(reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(400, "请求失败");
            return;
        }
        if (ok) {
            final T result = data;
            deliver(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(code, msg, result);
                    }
                }
            });
        } else {
            int number;
            try {
                number = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                number = -1;
            }
            fail(code, msg, number);
        }
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        fail(String.valueOf(errorCode), errorMsg, errorCode);
    }

    private void fail(final String code, final String msg, final int number) {
        deliver(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onFailure(code, msg, number);
                }
            }
        });
    }

    private void deliver(final Runnable step) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (loading != null) {
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                    loading = null;
                }
                step.run();
                if (postListener != null) {
                    postListener.onPostRequest();
                }
            }
        });
    }
}
