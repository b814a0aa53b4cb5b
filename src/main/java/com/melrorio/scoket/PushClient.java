/*
 * Receives text messages from a blocking socket client and routes them into the SDK's static
 * queues. Each message is parsed as JSON with game, type, msg and level fields; a "push" message
 * is queued both as a PushBean and as a ChatBean, a "chat" message only as a ChatBean, and any
 * other type is dropped. The connection callbacks only log. When notified, the inner Listener
 * starts a fresh client with the same server, port, uid and game on a new thread and observes that
 * one too.
 */
package com.melrorio.scoket;

import com.melrorio.queue.ChatBean;
import com.melrorio.queue.PushBean;
import com.melrorio.sdk.MelroRioMarqueenText;
import com.melrorio.sdk.MelroRioQueue;

import java.net.InetAddress;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Receives socket messages, turns each into a PushBean and, for "push" and "chat" types, hands
 * beans to MelroRioQueue.
 */
public class PushClient extends AbstractBlockingClient{
	
	public static MelroRioMarqueenText marquee;
	
	public PushClient(InetAddress server, int port, Integer uid, String game){
		super(server, port, uid, game);
	}

	@Override
	protected void heartBeatReceived() {
		System.out.println("heartBeatReceived ...");
		
	}
	@Override
	protected void authSuccess() {
		System.out.println("authSuccess ...");
	}
	@Override
	protected void messageReceived(Long packageLength, Long headLength,
			Long version, Long operation, Long sequenceId, String message) {


	}
	
	@Override
	public void messageReceived(String message){
		// parsePushBean returns null on any parse failure, so a malformed message is logged and then
		// dropped.
		System.out.println("------11111111111---------" + message);
		PushBean pb = parsePushBean(message);
		
		if (pb != null){
			
			// Only "push" beans reach the push queue; the check below sends them on to the chat
			// queue as well.
			if(pb.getType().equals("push")){
				MelroRioQueue.pushToQueue(pb);
			}
			
			if (pb.getType().equals("chat") || pb.getType().equals("push")){
				ChatBean cb = parseChatBean(message);
				if (cb != null){
					MelroRioQueue.chatToQueue(cb);
				}
			}
			
		}
		
	}


	@Override
	protected void connected(boolean alreadyConnected) {
		System.out.println("alreadyConnected is " + alreadyConnected);
		
	}
	
	public class Listener implements Observer {

		@Override
		public void update(Observable o, Object arg) {
			System.out.println("PushClient 死机");
			// Each restart builds the new client from the old one's server and port, and registers
			// this same listener, so a later notification from the new client restarts it again.
			PushClient pc = new PushClient(PushClient.this
					.getServer(), PushClient.this.getPort(), uid, game);
			
			pc.addObserver(this);
			new Thread(pc).start();
			System.out.println("PushClient 重启");
		}
	}

	@Override
	protected void disconnected() {
		System.out.println("disconnected....... ");
	}
	
	/**
	 * getString and getInt throw when a key is missing or its value cannot be converted; the catch
	 * logs the message and the method returns null rather than a partial bean.
	 */
	public PushBean parsePushBean(String message){
		JSONObject object = null;
		PushBean bean = null;
		try {
			object = new JSONObject(message);
			String game = object.getString("game");
			String type = object.getString("type");
			String msg = object.getString("msg");
			int level = object.getInt("level");
			bean = new PushBean(game, type, msg, level);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		return bean;
	}
	
	/**
	 * Reads the same four fields as parsePushBean, so a message that fails here also fails there.
	 */
	public ChatBean parseChatBean(String message){
		JSONObject object = null;
		ChatBean bean = null;
		try {
			object = new JSONObject(message);
			String game = object.getString("game");
			String type = object.getString("type");
			String msg = object.getString("msg");
			int level = object.getInt("level");
			bean = new ChatBean(game, type, msg, level);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		return bean;
	}
	

}
