/*
 * A TextView styled as a play button that, when clicked, checks the stored audio address and
 * passes it to whatever activity handles audio through an ACTION_VIEW intent. An empty address or
 * one without an .mp3 ending shows a toast instead. setMusicUrl must be called before a click does
 * anything other than show a toast.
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
 * 播放音乐控件
 */
public class MusicPlayButton extends TextView implements View.OnClickListener{
	private Context context;
	private String musicUrl;// 播放地址
	private boolean loading = false;
	private int playCount = 0;

	public MusicPlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBackground();
		initClickListener();// 初始化点击监听事件
	}

	public MusicPlayButton(Context context) {
		super(context);
		this.context = context;
		initBackground();
		initClickListener();// 初始化点击监听事件
	}
	
	/**
	 * 初始化背景图片
	 */
	private void initBackground(){
		this.setBackgroundResource(R.drawable.bg_music_play_button);
	}
	
	/**
	 * 初始化点击监听事件
	 */
	private void initClickListener(){
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(TextUtils.isEmpty(musicUrl)){
			Toast.makeText(context, "播放地址为空...", Toast.LENGTH_SHORT).show();
		} else if(!musicUrl.endsWith(".mp3")){
			Toast.makeText(context, "目前只支持MP3格式音频...", Toast.LENGTH_SHORT).show();
		} else{
			Uri uri = Uri.parse(musicUrl.trim()); 
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);    
		    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		    it.setType("audio/*");    
		    // setType on its own clears the intent's data, so setDataAndType is what actually
		    // attaches both the URI and the type.
		    it.setDataAndType(uri, "audio/*");    
		    // Throws ActivityNotFoundException if no installed app handles audio.
		    context.startActivity(it); 
		}
	}
	
	/**
	 * 设置音频播放地址
	 * @param musicUrl 音频地址
	 */
	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}
}
