/*
 * A text button that opens the URL given to setVideoUrl in an outside video player when clicked.
 * If the URL is empty or does not end in .mp4 or .mp3, it shows a toast instead. Each constructor
 * applies the background and registers the button as its own click listener.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvator.doctor.R;

/**
 * 播放视频提示
 */
public class VideoPlayButton extends TextView implements View.OnClickListener {
	
	private Context context;
	private String videoUrl;

	public VideoPlayButton(Context context) {
		super(context);
		this.context=context;
		applyBackground();
		bindClick();
	}

	public VideoPlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		applyBackground();
		bindClick();
	}

	/**
	 * 设置背景
	 */
	private void applyBackground() {
		setBackgroundResource(R.drawable.bg_video_play_button);
	}
	
	/**
	 * 绑定事件
	 */
	private void bindClick(){
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(videoUrl)) {
			Toast.makeText(context, "播放地址为空...", Toast.LENGTH_SHORT).show();
		} else {
			// The suffix test is case-sensitive and runs before trimming, so ".MP4" or a URL with
			// trailing spaces is rejected.
			if (!videoUrl.endsWith(".mp4") && !videoUrl.endsWith(".mp3")) {
				Toast.makeText(context, "目前只支持MP4,MP3格式视频...", Toast.LENGTH_SHORT).show();
			} else {
				Uri videoUri = Uri.parse(videoUrl.trim());
				Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// setType clears the data URI, so setDataAndType on the next line is what sets
				// both.
				intent.setType("video/*");
				intent.setDataAndType(videoUri, "video/*");
				context.startActivity(intent);
			}
		}
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	

}
