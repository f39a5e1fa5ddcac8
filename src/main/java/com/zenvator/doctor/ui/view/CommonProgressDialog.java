/*
 * A progress dialog with a bar, a bold percentage label and a message, sized through ScreenUtils
 * and shown without dimming what lies behind it. Values given before onCreate has found the views
 * (max, progress, message) are kept in fields and replayed there. After that, setMax and
 * setProgress write straight to the bar and call sendUpdate, which posts an empty message to a
 * ProgressUpdateHandler that redraws the percentage from the bar. setProgress writes to the bar
 * only while started is true, between onStart and onStop.
 */
package com.zenvator.doctor.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

import java.text.NumberFormat;

public class CommonProgressDialog extends AlertDialog {
    private String logTag = "CommonProgressDialog";

    ProgressBar progressBar;
    TextView percentView;
    private Handler handler;

    private int max;
    private TextView messageView;
    private CharSequence message;
    private boolean started;
    private int progress;
    private String format;
    NumberFormat percentFormat;
    private LinearLayout layout;

    public CommonProgressDialog(Context context) {
        super(context);
        initFormat();
    }

    /**
     * Called from onCreate after findViewById, because it dereferences messageView, layout and
     * progressBar. It gives the container a fixed scaled box centred in its FrameLayout parent,
     * and gives the bar equal scaled side margins.
     */
    private void adjustLayout() {
        ScreenUtils.scaleTextSize(messageView, 32);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtils.scaleWidth(428), ScreenUtils.scaleHeight(300));
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtils.scaleWidth(60);
        params.rightMargin = ScreenUtils.scaleWidth(60);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
    }

    /**
     * Sets up the size format and the percentage format.
     */
    private void initFormat() {
        // %1.2f--MB,%2.2f--MB
        format = "%1.2fM/%2.2fM";
        percentFormat = NumberFormat.getPercentInstance();
        // With no fraction digits, a ratio of 0.25 formats as 25% in an English locale; the
        // handler passes progress divided by max.
        percentFormat.setMaximumFractionDigits(0);
    }

    /**
     * Asks the handler to refresh the progress display
     */
    private void sendUpdate() {
        // Posting instead of updating directly lets the redraw run on the looper of the thread
        // that created the handler, which is the thread running onCreate.
        handler.sendEmptyMessage(0);
    }

    /**
     * Sets the maximum allowed progress value
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            sendUpdate();
        } else {
            this.max = max;
        }
    }

    /**
     * The argument is the absolute position handed to ProgressBar.setProgress, not a delta; while
     * not started it is only stored for onCreate to replay.
     */
    public void setProgress(int incrementBy) {
        if (started) {
            progressBar.setProgress(incrementBy);
            sendUpdate();
        } else {
            progress = incrementBy;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_progress_dialog);
        // 不需要黑屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        percentView = (TextView) findViewById(R.id.progress_percent);
        messageView = (TextView) findViewById(R.id.progress_message);
        layout = (LinearLayout) findViewById(R.id.layout_common_progress);
        adjustLayout();
        // Created before the replays below, because setMax calls sendUpdate.
        handler = new ProgressUpdateHandler(this);
        // Messages are handled only after onCreate returns, so the label shows the progress
        // replayed below even though that replay posts nothing itself.
        sendUpdate();
        if (message != null) {
            setMessage(message);
        }
        // Zero or negative counts as never set and leaves the maximum the bar already has.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        } else {
            this.message = message;
        }
    }
}
