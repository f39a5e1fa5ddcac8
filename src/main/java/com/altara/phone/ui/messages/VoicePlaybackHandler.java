/*
 * Handles playback events for the chat screen. Code 1 starts or pauses a voice clip and drives its
 * frame animation, 2 stops playback, 4 opens a video, 5 warns of muted sound and resets a clip
 * icon, 500 shows the input field and 20 re-downloads a message. Voice rows are looked up through
 * the fragment by message id, and audio playback is left to MediaPlayerUtils. During a call, video
 * is refused, and so is voice whose playCount is 0.
 */
package com.altara.phone.ui.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import com.altara.phone.ui.messages.MessageAdapter1.MessageListItemViews;
import com.zenvator.doctor.R;

import java.io.File;

class VoicePlaybackHandler extends Handler {
	 final MessageNewFragment fragment;
	VoicePlaybackHandler(MessageNewFragment messageNewFragment){
		fragment=messageNewFragment;
	}
	@Override
  public void handleMessage(Message msg) {
          super.handleMessage(msg);
         
          AnimationDrawable animPlay = null;
          String voiceItemPath = null;
          int tempPosition = -1;
          //记录播放音频的msgid
          int audioitem = 0;
          boolean isplaying = false;
          // msg.obj may be absent, in which case audioitem stays 0 and isplaying stays false; when
          // present it must be a Bundle.
          Bundle data = (Bundle) msg.obj;
          if(data!= null){
        	  audioitem = data.getInt("audioitem");
        	  isplaying = data.getBoolean("isplaying");
          }
          switch (msg.what) {
              //点击开始播放
              case 1:
                  //通话中不播放音频，通知用户
                  if(data != null){
                	  // A missing playCount reads as -1, which never triggers the call check
                	  // below.
                	  tempPosition = data.getInt("playCount", -1);
                  }
                  // For example, playCount 0 during a call toasts and returns, while playCount 1
                  // during a call goes on to play.
                  if (fragment.isHaveCall() && tempPosition == 0) {
                	  fragment.playShortToast(fragment.mActivity.getString(R.string.error_msg_1003));
                      return;
                  }
                  //依据音频recordId查找对应的列表项
                  int recordId = data.getInt("msgId");
                  // A positive audioitem picks the row; otherwise msgId does. For example,
                  // audioitem 0 with msgId 12 looks up row 12.
                  MessageListItemViews currentiItemViews = fragment.getMessageListItemViews((audioitem>0?audioitem:recordId));
                  // When no row matches, the result is null and the rest of this case is skipped.
                  if(currentiItemViews!=null){
                	  if(currentiItemViews.outGoingMsg){
                		  // Outgoing and incoming clips use different animation resources, which
                		  // are set before the drawable is read back as an AnimationDrawable.
                		  currentiItemViews.voiceView.setImageResource(R.anim.compose_audio_send_animation);
                	  }else{
                		  currentiItemViews.voiceView.setImageResource(R.anim.compose_audio_receive_animation);
                	  }
                	  animPlay = (AnimationDrawable)currentiItemViews.voiceView.getDrawable();//帧动画
	                  // A positive msgId toggles playback and hides the unplayed marker; otherwise
	                  // the message only starts or stops the animation according to isplaying.
	                  if (recordId > 0) {
	                      	voiceItemPath = data.getString("voiceItemPath");
	                      	// Playback events go back through fragment.mEventHandler, together
	                      	// with the fragment's imid.
	                      	MediaPlayerUtils.getInstance(fragment.mActivity).startPlayOrPause(recordId , 
	                      			voiceItemPath, fragment.mEventHandler,fragment.imid);
	                        currentiItemViews.voiceIsPlayView.setVisibility(View.GONE);
	                  } else {
		                    if(isplaying){
		                    	animPlay.start();
		                    }else{
			                    // Once stopped, the animation is replaced by a still image for the
			                    // matching direction.
			                    animPlay.stop();
			                    if(currentiItemViews.outGoingMsg){
			                    	currentiItemViews.voiceView.setImageResource(R.drawable.compose_audio_playing_send4);
			                    }else{
			                    	currentiItemViews.voiceView.setImageResource(R.drawable.compose_audio_playing_receive4);
			                    }
		                    }
	                  }
                  }
                  break;
              //播放完成停止
              case 2:
            	  // Stops playback without touching any row's animation.
            	  MediaPlayerUtils.getInstance(fragment.mActivity).stopPlayback();
                  break;
              case 4://点击视频播放
            	  //判断是否正在通话时，弹出提示取消
                  if (fragment.isHaveCall()) {
                  	fragment.playShortToast(fragment.mActivity.getString(R.string.error_msg_1003));
                      return;
                  }
                  // data must be non-null here, since the path and type come from it.
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  String videoFilePath = data.getString("videoFilePath");
  				  String mimeType = data.getString("mimetype");
  				  intent.setDataAndType(Uri.fromFile(new File(videoFilePath)), 
  				  mimeType);
  				  // With no app for the type, the exception is swallowed and nothing happens.
  				  try{
  					fragment.mActivity.startActivity(intent);
  				  }catch(ActivityNotFoundException e){
  				  }
                break;
              case 5:
            	  // The toast shows and the clip's still icon is restored, but playback itself is
            	  // left unchanged.
            	  fragment.playShortToast(fragment.mActivity.getString(R.string.system_music_mute));
            	 MessageListItemViews itemViews = 
                		 ( fragment.getMessageListItemViews(audioitem));
                 if(itemViews!=null){
                	  if(itemViews.outGoingMsg){
                          itemViews.voiceView.setImageResource(R.drawable.compose_audio_playing_send4);
                        }else{
                      	  itemViews.voiceView.setImageResource(R.drawable.compose_audio_playing_receive4);
                        }
                 }
            	 break;
              case 500:
            	  fragment.showEditTextWithOutKeybordEvent();
            	  break;
              //重新下载消息
              case 20:
            	  // arg1 carries the message id. An id of 0 sends no request, and a failed remote
            	  // call is only printed.
            	  int id = msg.arg1;
            	  try {
		        	  if(id!=0){
		        		  fragment.service.reDownload(id);
		        	  }
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            	  break;
          }
        	  
          }
  }
