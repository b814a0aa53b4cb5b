/*
 * Runs HTTP requests on background threads and reports the results to a DownloadObserver.
 * addDownloadTask checks the network, encrypts the post data, registers a DownloadTaskThread in
 * downloadList and starts it. The thread retries, removes its own map entry and then calls the
 * observer. getInstance keeps one manager, built with the first Context passed in.
 */
package com.melrorio.http;

import android.content.Context;
import android.widget.Toast;

import com.melrorio.sdk.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager {
	protected final static int DOWNLOAD_START = 0;
	protected final static int DOWNLOAD_FINISH = 1;
	protected final static int DOWNLOAD_FAILED = 2;

	private static DownloadTaskManager instance = null; // 下载任务管理者
	/**
	 * Keys are Url, or Url+rankDefinedName for rank tasks; a task with the same key replaces the
	 * entry while the earlier thread is still running.
	 */
	private ConcurrentHashMap<String, DownloadTaskThread> downloadList = new ConcurrentHashMap<String, DownloadTaskThread>();
	private Context context;

	private DownloadTaskManager(Context context) {
		setDownloadList(new ConcurrentHashMap<String, DownloadTaskThread>());
		this.context = context;
	}

	/**
	 * 获取下载管理者实例
	 *
	 * @param context
	 * @return
	 */
	public static DownloadTaskManager getInstance(Context context) {
		// Later calls ignore their context argument; the first one is used for network checks,
		// toasts and requests.
		if (instance == null) {
			instance = new DownloadTaskManager(context);
		}

		return instance;
	}

	/**
	 * 新建下载任务
	 *
	 * @param Url          请求url
	 * @param postData     post数据
	 * @param observer     观察者
	 * @param isTipsNetWorkError 是否用TOAST提示网络断开
	 *
	 * @return 是否已添加成功
	 */
	public boolean addDownloadTask(final String Url, String postData,
								   DownloadObserver observer, boolean isTipsNetWorkError) {
		boolean isAdded = false;
		System.out.println("-----上传服务器的数据:" + postData);
		// With no network, no thread starts and false is returned; the toast is shown only when
		// isTipsNetWorkError is true.
		if (!LogUtils.checkNetWork(context)) {
			if(isTipsNetWorkError) {
				Toast.makeText(context.getApplicationContext(), "无网络连接," +
						"请检查网络设置后重试！", Toast.LENGTH_SHORT).show();
			}
		} else {
			String encryptedData = LogUtils.getEncryptedDESData(postData, true);
			DownloadTaskThread download = new DownloadTaskThread(Url,
					encryptedData, observer);
			getDownloadList().put(Url, download);
			download.start();
			isAdded = true;
		}
		return isAdded;
	}

	/**
	 * 新建下载任务
	 *
	 * @param Url          请求url
	 * @param postData     post数据
	 * @param rankDefinedName 排行榜定义参数名
	 * @param observer     观察者
	 * @param isTipsNetWorkError 是否用TOAST提示网络断开
	 *
	 * @return 是否已添加成功
	 */
	public boolean addDownloadTask(final String Url, String postData, String rankDefinedName,
								   DownloadObserver observer, boolean isTipsNetWorkError) {
		boolean isAdded = false;
		if (!LogUtils.checkNetWork(context)) {
			if(isTipsNetWorkError) {
				Toast.makeText(context.getApplicationContext(), "无网络连接," +
						"请检查网络设置后重试！", Toast.LENGTH_SHORT).show();
			}
		} else {
			String encryptedData = LogUtils.getEncryptedDESData(postData, true);
			DownloadTaskThread download = new DownloadTaskThread(Url,
					encryptedData, rankDefinedName, observer);
			getDownloadList().put(Url+rankDefinedName, download);
			download.start();
			isAdded = true;
		}
		return isAdded;
	}

	/**
	 * 下载任务线程
	 */
	class DownloadTaskThread implements Runnable {
		private String Url;
		private String postData;
		private DownloadObserver observer;
		private String taskResult;
		private int state;
		private boolean isRankTask = false;
		private String rankDefinedName; //排行榜定义参数

		protected DownloadTaskThread(String Url, String postData,
									 DownloadObserver observer) {
			this.Url = Url;
			this.postData = postData;
			this.observer = observer;
			this.isRankTask = false;
		}

		protected DownloadTaskThread(String Url, String postData,
									 String rankDefinedName, DownloadObserver observer) {
			this.Url = Url;
			this.postData = postData;
			this.rankDefinedName = rankDefinedName;
			this.observer = observer;
			this.isRankTask = true;
		}


		boolean isRunning = false;

		protected void start() {
			isRunning = true;
			this.state = 0;
			new Thread(this).start();
		}

		private String download(String url, String postData) {
			String retStr = null;
			try {
				if (postData == null || postData.trim().equals("")) {
					retStr = AriesHttpTask.requestHttpContent(url);
				} else {
					if (url.startsWith("http://")) {
						retStr = AriesHttpTask.postRequest
								(context, url, postData);
					} else if (url.startsWith("https://")) {
						retStr = HttpsUtil.postData(context, url, postData);
					} else {
						LogUtils.logE("非法的请求URL", url);
						return null;
					}
				}
				System.out.println("--@@服务器返下来的结果：" + retStr);
			} catch (Exception e) {
				retStr = null;
				e.printStackTrace();
			}

			return retStr;
		}

		@Override
		public void run() {
			int maxTryTime = 5;
			this.state = DownloadTaskManager.DOWNLOAD_FAILED;
			// Because of the post-decrement, the loop body runs at most five times. A non-empty
			// result sets FINISH and stops the loop early; otherwise state stays FAILED after the
			// fifth null or empty result.
			while (isRunning && maxTryTime-- > 0) {
				try {
					taskResult = download(Url, postData);
					if (taskResult != null && !taskResult.equals("")) {
						this.state = DownloadTaskManager.DOWNLOAD_FINISH;
						isRunning = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 完成从列表移除
			if (isRankTask == false) {
				// The entry is removed before the observer is called, so the callback can add a
				// new task under the same key.
				getDownloadList().remove(Url);
			} else {
				getDownloadList().remove(Url+rankDefinedName);
			}
			notifyObserver();
		}

		/**
		 * 通知观察者
		 */
		private void notifyObserver() {
			if (observer != null) {
				LogUtils.logE("DownloadTaskManager 通知observer", Url);
				// This callback runs on the worker thread, so an observer that updates views has
				// to post the work to the main thread.
				observer.downloadTaskUpdate(this.Url, taskResult, this.state);
			}
		}
	}

	/**
	 * 完成对下载manager 的回收
	 */
	protected void finish() {
		getDownloadList().clear();
		// finish has to be the last call: afterwards getDownloadList() returns null.
		setDownloadList(null);
		System.gc();
	}

	public ConcurrentHashMap<String, DownloadTaskThread> getDownloadList() {
		return downloadList;
	}

	public void setDownloadList(
			ConcurrentHashMap<String, DownloadTaskThread> downloadList) {
		this.downloadList = downloadList;
	}
}
