/*
 * A centred column of an optional image over a text, meant as a list's empty view. refresh decides
 * the text. It runs at construction, on each setter change and on every invalidate(). Each time it
 * re-reads the current network state unless checking is switched off. A tap on the text reaches
 * the screen's listener only while the network counts as down.
 */
package com.zenvator.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty view of a list (ListView.setEmptyView). It shows the empty text, or, when the network
 * is checked and down, a "network unavailable, tap to retry" text whose click the screen handles.
 * invalidate() (called after each request) picks which of the two is shown.
 */
public class EmptyLayout extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    /**
     * The text shown when the network is fine or not checked. setEmptyText replaces it.
     */
    private CharSequence emptyText = "暂无数据";
    /**
     * Checking is on by default, so a new layout shows the network text whenever there is no
     * connection.
     */
    private boolean checkNetwork = true;
    private OnClickListener netBrokenListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // The image starts hidden. Only setEmptyImageVisibility shows it, and refresh never
        // touches it.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The network is checked again at tap time. A tap on the plain empty text, or with no
        // listener set, does nothing.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetBroken() && netBrokenListener != null) {
                    netBrokenListener.onClick(EmptyLayout.this);
                }
            }
        });
        // The first text is chosen here from the defaults and the network state at creation.
        refresh();
    }

    public void setEmptyText(CharSequence text) {
        emptyText = text;
        refresh();
    }

    public void setEmptyText(int textRes) {
        setEmptyText(getContext().getString(textRes));
    }

    public void setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
        refresh();
    }

    public void setEmptyImageVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }

    public void setOnNetBrokenClickListener(OnClickListener listener) {
        this.netBrokenListener = listener;
    }

    /**
     * Any invalidate(), from the screen or the framework, re-checks the network and resets the
     * text before redrawing.
     */
    @Override
    public void invalidate() {
        refresh();
        super.invalidate();
    }

    private boolean isNetBroken() {
        if (!checkNetwork) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network counts as down, the same as a network that is not connected.
        return info == null || !info.isConnected();
    }

    private void refresh() {
        // This guards a refresh reached before the constructor has created textView.
        if (textView == null) {
            return;
        }
        textView.setText(isNetBroken() ? "网络不可用，点击重试" : emptyText);
    }
}
