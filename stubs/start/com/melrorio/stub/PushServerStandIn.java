/*
 * Stand-in for the social SDK's push server (not rebuilt; a plain replacement so the SDK runs).
 * Listens on 127.0.0.1 at the port PushClient uses (8080; stubs/hosts maps push.vendor.example to
 * 127.0.0.1) and speaks AbstractBlockingClient's frames: it answers auth and heartbeats, and sends
 * each message it is given ({"game","type","msg","level"}) to the connected clients of that game.
 */
package com.melrorio.stub;

import com.melrorio.scoket.AbstractBlockingClient;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PushServerStandIn {
    public static final int PORT = 8080;

    /** One authenticated connection. */
    static class Client {
        final Socket socket;
        final DataOutputStream out;
        int uid;
        String game;
        int sequence;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(int operation, String body) throws IOException {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            out.writeInt(AbstractBlockingClient.HEAD_LENGTH + b.length);
            out.writeShort(AbstractBlockingClient.HEAD_LENGTH);
            out.writeShort(AbstractBlockingClient.VERSION);
            out.writeInt(operation);
            out.writeInt(++sequence);
            out.write(b);
            out.flush();
        }
    }

    /** One frame as AbstractBlockingClient writes it: its operation and its body. */
    public static final class Frame {
        public final int operation;
        public final String body;

        Frame(int operation, String body) {
            this.operation = operation;
            this.body = body;
        }
    }

    /** Reads the next frame off the stream. */
    public static Frame readFrame(DataInputStream in) throws IOException {
        int packageLength = in.readInt();
        int headLength = in.readUnsignedShort();
        in.readUnsignedShort();
        int operation = in.readInt();
        in.readInt();
        in.skipBytes(headLength - AbstractBlockingClient.HEAD_LENGTH);
        byte[] body = new byte[packageLength - headLength];
        in.readFully(body);
        return new Frame(operation, new String(body, StandardCharsets.UTF_8));
    }

    private final ServerSocket serverSocket;
    private final List<Client> clients = new ArrayList<Client>();

    private PushServerStandIn(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
        Thread accept = new Thread(this::acceptLoop, "push-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public static PushServerStandIn start(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        return new PushServerStandIn(s);
    }

    /** Stops listening and drops the connected clients, so they reconnect to the next stand-in. */
    public void stop() throws IOException {
        serverSocket.close();
        synchronized (clients) {
            for (Client c : clients) {
                c.socket.close();
            }
        }
    }

    /** Waits up to timeoutMs for a client of the game to authenticate; returns its uid, or -1. */
    public int awaitClient(String game, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            synchronized (clients) {
                for (Client c : clients) {
                    if (game.equals(c.game)) return c.uid;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return -1;
    }

    /** Sends one message to every client of the game; returns how many got it. */
    public int send(String game, String type, String msg, int level) throws Exception {
        String body = new JSONObject().put("game", game).put("type", type).put("msg", msg).put("level", level).toString();
        int n = 0;
        synchronized (clients) {
            for (Client c : new ArrayList<Client>(clients)) {
                if (!game.equals(c.game)) continue;
                try {
                    c.send(AbstractBlockingClient.OP_MESSAGE, body);
                    n++;
                } catch (IOException e) {
                    clients.remove(c);
                }
            }
        }
        return n;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "push-stand-in-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Client client = null;
        try {
            client = new Client(socket);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                Frame frame = readFrame(in);
                if (frame.operation == AbstractBlockingClient.OP_AUTH) {
                    JSONObject auth = new JSONObject(frame.body);
                    client.uid = auth.getInt("uid");
                    client.game = auth.getString("game");
                    synchronized (clients) {
                        clients.add(client);
                    }
                    client.send(AbstractBlockingClient.OP_AUTH_REPLY, "");
                } else if (frame.operation == AbstractBlockingClient.OP_HEARTBEAT) {
                    client.send(AbstractBlockingClient.OP_HEARTBEAT_REPLY, "");
                }
            }
        } catch (Exception e) {
            synchronized (clients) {
                clients.remove(client);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Runs the stand-in alone; each line typed, "game type level text", is sent to the clients. */
    public static void main(String[] args) throws Exception {
        PushServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("push stand-in on 127.0.0.1:" + s.serverSocket.getLocalPort());
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = r.readLine()) != null; ) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) System.out.println("sent to " + s.send(p[0], p[1], p[3], Integer.parseInt(p[2])));
        }
    }
}
