/*
 * Only signals the handler; it never removes messages from either queue itself.
 */
package com.melrorio.queue;

import android.os.Message;

import com.melrorio.sdk.MelroRioQueue;
import com.melrorio.sdk.MelroRioSNS;

/**
 * 消息出队线程（MelroRioSNS.messageThread 启动）。每隔 PACE 毫秒检查一次队列：
 * 推送队列有消息且没有正在显示的消息时，给 MelroRioSNS.myHandler 发 11（显示跑马灯）并把
 * MelroRioQueue.messageShowing 设为 true；聊天队列有消息且上一条 12 已处理时发 12（聊天窗口取一条）。
 * 只运行一个：后启动的实例直接结束。
 */
public class DequeueMessage implements Runnable {

	private static final long PACE = 300;
	private static boolean started = false;

	public void run() {
		// The class lock makes the started check-and-set atomic, so concurrent run calls let
		// exactly one through.
		synchronized (DequeueMessage.class) {
			if (started) {
				return;
			}
			started = true;
		}
		while (true) {
			if (!MelroRioQueue.messageShowing && MelroRioQueue.getQueueSize() > 0) {
				// The flag is set before sending, so later passes skip code 11 until something
				// clears messageShowing.
				MelroRioQueue.messageShowing = true;
				MelroRioSNS.myHandler.sendMessage(Message.obtain(MelroRioSNS.myHandler, 11));
			}
			// hasMessages(12) keeps at most one chat request waiting in the handler's queue.
			if (MelroRioQueue.getChatQueueSize() > 0 && !MelroRioSNS.myHandler.hasMessages(12)) {
				MelroRioSNS.myHandler.sendMessage(Message.obtain(MelroRioSNS.myHandler, 12));
			}
			try {
				Thread.sleep(PACE);
			} catch (InterruptedException e) {
				// An interrupt resets started, so a later run can begin again.
				synchronized (DequeueMessage.class) {
					started = false;
				}
				return;
			}
		}
	}
}
