/*
 * Enqueues four PushBean values with levels 0, 10, 0 and 0, then dequeues until getSize reports
 * zero, printing each bean's level on one line.
 */
package com.melrorio.queue;

public class TestQueue {
	
	public static void main(String[] args) {
		PushBean p1 = new PushBean("az_shuihu", "push", "我是推送1", 0);
		PushBean p2 = new PushBean("az_shuihu", "push", "我是推送2", 10);
		PushBean p3 = new PushBean("az_shuihu", "chat", "我是聊天1", 0);
		PushBean p4 = new PushBean("az_shuihu", "chat", "我是聊天2", 0);
		
		Queue<PushBean> queue = new Queue<PushBean>();
		queue.enqueue(p1);
		queue.enqueue(p2);
		queue.enqueue(p3);
		queue.enqueue(p4);
		
		while (queue.getSize() > 0){
			System.out.print(queue.dequeue().getLevel() + "  ");
		}
	}

}
