/*
 * Stand-in for the chat server that j2me.items.Chat connects to (ws://<url>/chat?deviceToken=..&apiKey=..),
 * which cannot be had. A small server on Java-WebSocket 1.3.4's WebSocketServer (Draft_10, as Chat
 * uses) speaking the JSON of j2me.chat.Message with the codes of j2me.chat.MessageCode:
 *   MSG_SEND      from a device: answered with ACK (its ack_c) and relayed to the receiver ("P" + its
 *                 token, as j2me.chat.MessageStore files a private conversation) with
 *                 sender = the sending device's token and a server id in ack_s (also its ack_c, so
 *                 it cannot clash with the receiving device's own counters); kept for a receiver
 *                 that is not connected
 *   MSG_RECEIVED  from the receiver (ack_s): passed on to the original sender with its ack_c
 *   UNREAD_LIST   the messages kept for this device are sent now
 *   PING, LOGOUT  no answer
 * Devices are told apart by the deviceToken of their connection. Group receivers are not served.
 * Start: java -cp ... chatserver.ChatServer <port>
 */
package chatserver;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ChatServer extends WebSocketServer {
	private final Map<WebSocket, String> tokens = new HashMap<WebSocket, String>();
	private final Map<String, Vector<String>> kept = new HashMap<String, Vector<String>>();
	/** server id (ack_s) -> { sender token, sender's ack_c } */
	private final Map<String, String[]> relayed = new HashMap<String, String[]>();
	private int lastId;
	private final CountDownLatch started = new CountDownLatch(1);

	public ChatServer(int port) {
		super(new InetSocketAddress("127.0.0.1", port), Collections.<Draft> singletonList(new Draft_10()));
	}

	/** Starts the server and waits until it listens (port 0 takes a free port; see getPort). */
	public void open() throws InterruptedException {
		start();
		started.await();
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	/** The device is known from its handshake on, before the client hears it is open. */
	@Override
	public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake handshake)
			throws InvalidDataException {
		String token = "";
		String query = handshake.getResourceDescriptor();
		for (String part : query.substring(query.indexOf('?') + 1).split("&"))
			if (part.startsWith("deviceToken="))
				token = part.substring("deviceToken=".length());
		synchronized (tokens) {
			tokens.put(conn, token);
		}
		return super.onWebsocketHandshakeReceivedAsServer(conn, draft, handshake);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		// not synchronized on the server: WebSocketServer.stop holds that lock while it waits for
		// the thread that calls this
		synchronized (tokens) {
			tokens.remove(conn);
		}
	}

	@Override
	public void onMessage(WebSocket conn, String text) {
		synchronized (tokens) {
			handle(conn, text);
		}
	}

	private void handle(WebSocket conn, String text) {
		JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
		String code = msg.has("code") ? msg.get("code").getAsString() : "";
		String from = tokens.get(conn);
		if (code.equals("MSG_SEND")) {
			JsonObject ack = new JsonObject();
			ack.addProperty("code", "ACK");
			ack.add("ack_c", msg.get("ack_c"));
			conn.send(ack.toString());
			String id = "S" + (++lastId);
			relayed.put(id, new String[] { from, msg.has("ack_c") ? msg.get("ack_c").getAsString() : "" });
			msg.addProperty("sender", from);
			msg.addProperty("ack_s", id);
			msg.addProperty("ack_c", id);
			deliver(msg.has("receiver") ? msg.get("receiver").getAsString().replaceFirst("^P", "") : "", msg.toString());
		} else if (code.equals("MSG_RECEIVED") && msg.has("ack_s")) {
			String[] original = relayed.remove(msg.get("ack_s").getAsString());
			if (original != null) {
				JsonObject received = new JsonObject();
				received.addProperty("code", "MSG_RECEIVED");
				received.addProperty("ack_c", original[1]);
				deliver(original[0], received.toString());
			}
		} else if (code.equals("UNREAD_LIST")) {
			Vector<String> list = kept.remove(from);
			if (list != null)
				for (String m : list)
					conn.send(m);
		}
	}

	private void deliver(String token, String text) {
		for (Map.Entry<WebSocket, String> e : tokens.entrySet())
			if (e.getValue().equals(token)) {
				e.getKey().send(text);
				return;
			}
		Vector<String> list = kept.get(token);
		if (list == null)
			kept.put(token, list = new Vector<String>());
		list.add(text);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}

	public static void main(String[] args) throws Exception {
		ChatServer server = new ChatServer(Integer.parseInt(args[0]));
		server.open();
		System.out.println("chat server on ws://127.0.0.1:" + server.getPort() + "/chat");
	}
}
