/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it starts a CrashTask, stops
 * SipService, clears the SIP notifications, waits two seconds and then ends the process. init must
 * be called once with a Context and the application before any crash, because handlerException and
 * uncaughtException both use those fields. The handler that init replaces is kept as a fallback.
 */
package com.altara.phone.utils;

import android.content.Context;
import android.content.Intent;

import com.altara.phone.service.SipNotifications;
import com.altara.phone.service.SipService;
import com.altara.phone.ui.PhoneApplication;

/** 
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序. 
 */  
@SuppressWarnings("unused")
public class CrashHandler implements Thread.UncaughtExceptionHandler  
{  
	private static CrashHandler crashHandler = new CrashHandler();
	/** 系统默认的UncaughtException处理类 */  
	private Thread.UncaughtExceptionHandler mDefaultHandler; 
	private PhoneApplication appInstance;
	/** 程序的Context对象 */  
	Context mContext;   // 确保为全局 
	
	/** 保证只有一个CrashHandler实例 */  
	private CrashHandler()
	{  
	}

	/** 获取CrashHandler实例 ,单例模式 
	 * @return */  
	public static CrashHandler getInstance() 
	{  
		return crashHandler;  
	}
	/** 
	 * 自定义错误处理:启动CrashTask,停止SIP服务并清除通知. 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false. 
	 */  
	public boolean handlerException(Throwable ex) 
	{  
		if (ex == null)
		{  
			return false;  
		}   
		// CrashTask is given this handler and runs on its own thread, so the two-second sleep in
		// uncaughtException gives it time to work before the process is killed.
		new CrashTask(this).start();
		ex.printStackTrace();
		mContext.stopService(new Intent(mContext, SipService.class));
		new SipNotifications(mContext).cancelAll();
		return true;
	}
	  
	/** 
	 * 初始化 
	 * @param context 
	 */  
	public void init(Context context,PhoneApplication appInstance)
	{
		mContext = context;// 得到初始话对象
		this.appInstance = appInstance;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获得系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);// 将CrashHandler设置到程序中 
	}
	  
	/** 
	 * 当UncaughtException发生时会转入该重写的方法来处理 
	 */  
	@Override
	public void uncaughtException(Thread thread, Throwable ex) 
	{  
		// handlerException returns false only for a null throwable, so the saved default handler
		// runs only in that case; any non-null exception leads to the shutdown branch.
		if (!handlerException(ex) && mDefaultHandler != null) 
		{  
			// 如果用户没有处理则让系统默认的异常处理器来处理 
			mDefaultHandler.uncaughtException(thread, ex);
		} 
		else
		{  
			// Sleep一会后结束程序 
			try 
			{  
				Thread.sleep(2000);  
			} 
			catch (InterruptedException e) 
			{  
				e.printStackTrace();  
			}
			
			// appInstance.exit runs first so the application can close its own state before the
			// process is killed; System.exit is reached only if killProcess returns.
			appInstance.exit();
			android.os.Process.killProcess(android.os.Process.myPid());  
			System.exit(0);  
		}  
	}  

}
