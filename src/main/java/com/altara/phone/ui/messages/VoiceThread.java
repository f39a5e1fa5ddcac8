package com.altara.phone.ui.messages;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

/**
 * Polls the recorder every 100 ms while isRun is set, sending each reading to the handler in arg1
 * and keeping the highest reading seen in maxAmplitude.
 */
public class VoiceThread extends Thread{
	private MediaRecorder recorder;
	private Handler handler;
	private int maxAmplitude;
	 private volatile boolean isRun = false;
	public VoiceThread(MediaRecorder recorder, Handler mHandler) {
		 this.recorder = recorder;
		 this.handler = mHandler;
	}
	
	public int getMaxAmplitude(){
		return maxAmplitude;
	}
	
	public void pause(){
		this.isRun = false;
	}
	
	public void run(){
		super.run();
		 while(isRun)
         {
             int ratio = recorder.getMaxAmplitude();
             if(ratio>maxAmplitude)
             	maxAmplitude = ratio;
             Message message=handler.obtainMessage();
             message.arg1 = ratio;
             handler.sendMessage(message);
             try {
                 Thread.sleep(100);
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
         }
	}
	
	public void start(){
		// The thread is started only while isRun is false. Calling pause clears the flag, so the
		// loop ends after its current sleep. The flag is set before the thread starts, which
		// would otherwise find it still false and end before its first reading.
		if (!isRun){
		 	this.isRun = true;
			super.start();
		}
	}
}
