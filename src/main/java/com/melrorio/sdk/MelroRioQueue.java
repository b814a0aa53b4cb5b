package com.melrorio.sdk;

import com.melrorio.queue.ChatBean;
import com.melrorio.queue.PushBean;
import com.melrorio.queue.Queue;

/**
 * 消息队列
 *
 */
public class MelroRioQueue {
	/**
	 * 声明一个推送队列(放入推送数据)
	 */
	private static Queue<PushBean> pushQueue = new Queue<PushBean>();
	/**
	 * 声明一个指令队列(放入广播接收的数据)
	 */
	private static Queue<ChatBean> chatQueue = new Queue<ChatBean>();
	/**
	 * 声明一个标志对象
	 */
	public static final Object lock = new Object();
	/**
	 * 声明到达消息标示（默认不显示气泡）
	 */
	public static boolean messageShowing = false;
	
	 
	/**
	 * 将数据放入队列中
	 * @param pb
	 */
	public static void pushToQueue(PushBean pb) {
		// All four queue operations share the one lock, so push and chat enqueue and dequeue
		// never interleave with each other.
		synchronized (lock) {
			pushQueue.enqueue(pb);
		}
	}
	/**
	 * 从队列中取数据
	 * @return
	 */
	public static PushBean pullQueue() {
		synchronized (lock) {
			return pushQueue.dequeue();
		}
	}
	/**
	 * 获取队列长度
	 * @return
	 */
	public static int getQueueSize() {
		// Read without taking the lock, so the size can already be stale when a caller acts on it.
		return pushQueue.getSize();
	}
	/**
	 * 将数据放入队列中
	 * @param cb
	 */
	public static void chatToQueue(ChatBean cb) {
		synchronized (lock) {
			chatQueue.enqueue(cb);
		}
	}
	/**
	 * 从队列中取数据
	 * @return
	 */
	public static ChatBean pullChatQueue() {
		synchronized (lock) {
			return chatQueue.dequeue();
		}
	}
	/**
	 * 获取队列长度
	 * @return
	 */
	public static int getChatQueueSize() {
		return chatQueue.getSize();
	}
}
