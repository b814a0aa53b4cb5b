/*
 * Serves two roles: as a hand-built helper, getInstance wraps a Context whose startMyService and
 * stopMyService start and stop this service class. As the system-created instance, it runs the
 * polling loop from onCreate until onDestroy clears isRunning. The loop and the message handler
 * coordinate only through MelroRioQueue's static messageShowing flag.
 */
package com.melrorio.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

/**
 * Service whose worker thread posts message 11 to MelroRioSNS.myHandler whenever MelroRioQueue
 * has items.
 */
public class ThreadService extends Service{
	/**
	 * Set by getInstance and cleared by onDestroy, which may run on a different object than the
	 * one getInstance returned.
	 */
	private static ThreadService instance =null;

	/**
	 * Volatile, so the worker thread sees onDestroy's false and leaves its loop.
	 */
	private volatile boolean isRunning =false;
	private Context mContext;
	private Intent serviceIntent;  
	private Thread workerThread=null;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public static ThreadService getInstance(Context context){
		if(instance ==null){
			 instance =new ThreadService(context);
			return instance;
		}else {
			return instance;
		}
	}
	public ThreadService(Context context) {
		this.mContext=context;
	}
	/**
	 * Constructor the system uses when it creates the service; mContext stays null on that
	 * instance.
	 */
	public ThreadService(){}
    public void startMyService(){ 
       serviceIntent = new Intent();  
       serviceIntent.setClass(mContext, ThreadService.class);  
       mContext.startService(serviceIntent);  
	}  
      
    public void stopMyService(){   
    	// Needs startMyService first, since serviceIntent is created there.
    	mContext.stopService(serviceIntent);  
    }  
         
    @Override  
	    public void onCreate() {  
	    super.onCreate();  
	    isRunning =true;
	    if (workerThread==null) {
	    	workerThread =new Thread(new Runnable() {
				@Override
				public void run() {
					while(isRunning){
						/**只在没有待处理消息且队列非空时通知处理线程，发送前把messageShowing设为真*/
						if(!MelroRioQueue.messageShowing && MelroRioQueue.getQueueSize()>0){
							// Set before sending so no second message 11 is posted until the
							// handler clears messageShowing again.
							MelroRioQueue.messageShowing=true;
							Message msg=Message.obtain();
							msg.what=11;
							MelroRioSNS.myHandler.sendMessage(msg);
						}
					}
				}
			});
		}
		workerThread.start();
    }  
  
    /** 
     * 重写onDestroy 
     */  
    @Override  
    public void onDestroy() {
   		isRunning =false;
    	instance =null;
		super.onDestroy();  
    } 
   
}
