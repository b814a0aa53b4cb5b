/*
 * Tests that a PushClient reconnects after its connection drops, using a plain loopback
 * ServerSocket. The client runs on its own thread with its own Listener observing it. The first
 * accepted socket receives the auth frame and is then closed by try-with-resources. The test then
 * accepts a second connection carrying the same auth frame. readFrame parses one frame with
 * PushServerStandIn's reader and returns it as "operation body".
 */
package com.melrorio.scoket;

import static org.junit.Assert.assertEquals;

import com.melrorio.stub.PushServerStandIn;

import org.junit.Test;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PushClientTest {
    /** Reads the client's first frame and returns its operation and body. */
    static String readFrame(Socket s) throws Exception {
        // Reads a single frame; the caller's try-with-resources closes the socket right
        // afterwards.
        PushServerStandIn.Frame frame = PushServerStandIn.readFrame(new DataInputStream(s.getInputStream()));
        return frame.operation + " " + frame.body;
    }

    @Test
    public void aDroppedConnectionMakesTheListenerStartANewClient() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // accept waits at most 10 s, so a client that never reconnects fails the test instead
            // of hanging it.
            server.setSoTimeout(10000);
            PushClient client = new PushClient(InetAddress.getByName("127.0.0.1"), server.getLocalPort(), 42, "g");
            client.addObserver(client.new Listener());
            new Thread(client).start();
            // The expected auth frame as readFrame renders it: the operation, a space, then a JSON
            // body with the uid and game given to the constructor.
            String auth = "7 {\"uid\":42,\"game\":\"g\"}";
            try (Socket first = server.accept()) {
                assertEquals(auth, readFrame(first));
            }
            try (Socket second = server.accept()) {
                assertEquals(auth, readFrame(second));
            }
        }
    }
}
