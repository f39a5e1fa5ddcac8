/*
 * Receives the registration reply on the thread that owns this Handler and maps the "result"
 * string from the message's Bundle to a toast: "3000" also finishes the Register screen, "3001"
 * and "3002" leave it open, and any other value, including null, does nothing.
 */
package com.altara.phone.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvator.doctor.R;

class RegisterResultHandler extends Handler{



	final Register register;
	
	RegisterResultHandler(Register register)
	{
		this.register = register;
	}
	
	@Override
	public void handleMessage(Message msg){
		String reback=msg.getData().getString("result");
	 
    if("3000".equals(reback)){
	  Toast.makeText(register.getBaseContext(), R.string.register_succeed,Toast.LENGTH_SHORT).show();
	  register.finish();
	}
	else if("3001".equals(reback)){//重复注册
		Toast.makeText(register.getBaseContext(), R.string.register_repeat,Toast.LENGTH_SHORT).show();
	}
	else if("3002".equals(reback)){//注册失败
		Toast.makeText(register.getBaseContext(), R.string.register_faild,Toast.LENGTH_SHORT).show();
	}
   
   
}

	
}
