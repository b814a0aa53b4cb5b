/*
 * Adds nothing to PushBean; only its class differs.
 */
package com.melrorio.queue;

/**
 * 放进聊天队列的一条消息，字段与 PushBean 相同。
 */
public class ChatBean extends PushBean {

	public ChatBean(String game, String type, String msg, int level) {
		super(game, type, msg, level);
	}
}
