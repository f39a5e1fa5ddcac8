/*
 * Calls HttpUtil.httpRegister with the account and password stored by the click listener and sends
 * a non-null reply under the key "result" to register.handler; a null reply sends no message, so
 * no toast appears.
 */
package com.altara.phone.ui;

import android.os.Bundle;
import android.os.Message;

import com.altara.phone.utils.HttpUtil;

class RegisterRunnable implements Runnable {
	
	final Register register;
	
	RegisterRunnable(Register register)
	{
		this.register = register;
	}

	@Override
	public void run() {
		
		String result = HttpUtil.httpRegister(register.str_account, register.str_password);
		if(result!=null){
		 Message message = new Message();
		 Bundle bundle  = new Bundle();
		 bundle.putString("result", result);
		 message.setData(bundle);
			register.handler.sendMessage(message);
		}
		
	}
	
}
