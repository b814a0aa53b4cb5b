/*
 * Keeps one blocking TCP connection to a push server on the thread that runs it. run connects with
 * a ten-second timeout and sends an auth frame. It then loops, reading frames and passing each to
 * the subclass callback for its operation code, and a read that times out sends a heartbeat
 * instead. When the connection fails or ends, run closes the socket, waits the retry delay and
 * notifies observers, which is the signal to start a new run. send writes through the stream that
 * run opens, so it only works after connect.
 */
package com.melrorio.scoket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Observable;

/**
 * 推送服务器的阻塞式socket客户端。连接后发送认证包，然后循环读包并交给子类的回调；
 * 连接断开（或连不上）时，等待 RETRY_DELAY 后通知观察者（PushClient.Listener 据此重启）。
 *
 * 帧格式（大端）：包长(4字节，含头) 头长(2) 版本(2) 操作(4) 序号(4)，之后是UTF-8正文。
 * 操作：2 心跳，3 心跳回应，5 消息，7 认证（正文 {"uid":..,"game":..}），8 认证成功。
 */
public abstract class AbstractBlockingClient extends Observable implements Runnable {

	/**
	 * Size of the fixed header in bytes (4 length + 2 header length + 2 version + 4 operation + 4
	 * sequence = 16), also sent as the header length of every outgoing frame.
	 */
	public static final int HEAD_LENGTH = 16;
	public static final int VERSION = 1;
	public static final int OP_HEARTBEAT = 2;
	public static final int OP_HEARTBEAT_REPLY = 3;
	public static final int OP_MESSAGE = 5;
	public static final int OP_AUTH = 7;
	public static final int OP_AUTH_REPLY = 8;

	private static final int HEARTBEAT_INTERVAL = 30000;
	private static final int RETRY_DELAY = 5000;

	private final InetAddress server;
	private final int port;
	protected Integer uid;
	protected String game;
	private DataOutputStream out;
	private int sequenceId = 0;

	public AbstractBlockingClient(InetAddress server, int port, Integer uid, String game) {
		this.server = server;
		this.port = port;
		this.uid = uid;
		this.game = game;
	}

	public InetAddress getServer() {
		return server;
	}

	public int getPort() {
		return port;
	}

	protected abstract void heartBeatReceived();

	protected abstract void authSuccess();

	protected abstract void messageReceived(Long packageLength, Long headLength, Long version,
			Long operation, Long sequenceId, String message);

	protected abstract void messageReceived(String message);

	protected abstract void connected(boolean alreadyConnected);

	protected abstract void disconnected();

	public void run() {
		Socket socket = new Socket();
		boolean isConnected = false;
		try {
			socket.connect(new InetSocketAddress(server, port), 10000);
			// With the read timeout equal to the heartbeat interval, 30 silent seconds make
			// readInt below throw SocketTimeoutException, which sends a heartbeat and keeps
			// looping.
			socket.setSoTimeout(HEARTBEAT_INTERVAL);
			isConnected = true;
			connected(false);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			send(OP_AUTH, "{\"uid\":" + uid + ",\"game\":\"" + game + "\"}");
			while (true) {
				int packageLength;
				try {
					packageLength = in.readInt();
				} catch (SocketTimeoutException e) {
					send(OP_HEARTBEAT, "");
					continue;
				}
				int headLength = in.readUnsignedShort();
				int version = in.readUnsignedShort();
				int operation = in.readInt();
				int sequence = in.readInt();
				// Skips header bytes beyond the 16 parsed here; for example, a header length of 20
				// skips 4 bytes, and the body is then package length minus 20.
				in.skipBytes(headLength - HEAD_LENGTH);
				byte[] body = new byte[packageLength - headLength];
				in.readFully(body);
				String message = new String(body, "UTF-8");
				if (operation == OP_AUTH_REPLY) {
					authSuccess();
				} else if (operation == OP_HEARTBEAT_REPLY) {
					heartBeatReceived();
				} else if (operation == OP_MESSAGE) {
					messageReceived((long) packageLength, (long) headLength, (long) version,
							(long) operation, (long) sequence, message);
					messageReceived(message);
				}
			}
		} catch (IOException e) {
			System.out.println("push connection ended: " + e.getMessage());
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		// disconnected pairs with connected(false), so it is skipped when connect itself failed.
		if (isConnected) {
			disconnected();
		}
		try {
			Thread.sleep(RETRY_DELAY);
		} catch (InterruptedException e) {
			// An interrupt during the delay ends the thread without notifying observers, so no
			// reconnect follows.
			return;
		}
		setChanged();
		notifyObservers();
	}

	private synchronized void send(int operation, String message) throws IOException {
		byte[] body = message.getBytes("UTF-8");
		out.writeInt(HEAD_LENGTH + body.length);
		out.writeShort(HEAD_LENGTH);
		out.writeShort(VERSION);
		out.writeInt(operation);
		// Numbers start at 1 and rise by one per frame; synchronized keeps each frame's writes and
		// its number together when heartbeats and other sends overlap.
		out.writeInt(++sequenceId);
		out.write(body);
		out.flush();
	}
}
