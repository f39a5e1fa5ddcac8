/*
 * Maps a refresh outcome back onto the request that started it. 0 clears the refresh flag and
 * reruns that request. 1 fails it with the token-timeout text and broadcasts the logout action. 2
 * fails it with a generic error, and other values do nothing.
 */
package com.zenvator.doctor.net;

import android.content.Intent;

import com.zenvator.doctor.R;

/**
 * 刷新结果回调函数
 */
class RefreshResultHandler implements RefreshListener{
	final BaseHttpRequest owner;
	RefreshResultHandler(BaseHttpRequest owner){
		this.owner = owner;
	}
	@Override
	public void onResult( int result) {
		if(result == 0){
			//刷新成功，再次执行原来的请求
			this.owner.session.putRefreshState("0");
			this.owner.performRequest();
		}
		else if(result == 1){
			int responseCode = 400;
			this.owner.session.putRefreshState("0");
			this.owner.onFailure(responseCode, this.owner.context.getString(R.string.login_token_timeout));
			//退出，去登录吧
			Intent intent = new Intent("zenvator_login_outtime_receiver_doctor");
			this.owner.context.sendBroadcast(intent);
		}	
		else if(result == 2){
			this.owner.session.putRefreshState("0");
			this.owner.onFailure(400, "数据处理失败");			
		}
	}
}
