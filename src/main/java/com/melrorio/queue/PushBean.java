/*
 * A holder for one message's game, type, text and level, filled only through the constructor and
 * read through getters; ChatBean reuses it unchanged.
 */
package com.melrorio.queue;

/**
 * 推送服务器发来的一条消息：所属游戏、类型（push / chat）、内容和级别。
 */
public class PushBean {

	private String game;
	private String type;
	private String msg;
	private int level;

	public PushBean(String game, String type, String msg, int level) {
		this.game = game;
		this.type = type;
		this.msg = msg;
		this.level = level;
	}

	public String getGame() {
		return game;
	}

	public String getType() {
		return type;
	}

	public String getMsg() {
		return msg;
	}

	public int getLevel() {
		return level;
	}
}
