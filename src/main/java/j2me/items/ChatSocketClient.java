package j2me.items;

import j2me.Event;
import j2me.chat.Message;
import j2me.chat.MessageCode;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

class ChatSocketClient extends WebSocketClient {
	
	final Chat chat;
	
	ChatSocketClient(Chat chat, URI serverUri, Draft draft) {
		super(serverUri, draft);
		this.chat = chat;
	}	
	
	public void onClose(int code, String reason, boolean remote) {
		// The shared static client is cleared before ON_CLOSE handlers run, unless a new client
		// has already taken its place.
		if (Chat.webSocketClient == this)
			Chat.webSocketClient = null;
		chat.performEvent(Event.ON_CLOSE);
	}

	public void onError(Exception ex) {
		ex.printStackTrace();
		chat.performEvent(Event.ON_ERROR);		
	}

	public void onMessage(String message) {								
		System.out.println("Message Received : " + message);
		try {
			// Every parsed message is handed to addMessage first; parse or handling failures are
			// logged and raise ON_ERROR.
			Message messageObj = Message.build(message);
			chat.addMessage(messageObj, false);
			if (messageObj != null && messageObj.code.compareTo(MessageCode.MSG_RECEIVED) != 0) {
				if (messageObj.code.compareTo(MessageCode.MSG_SEND) == 0) {
					// An incoming MSG_SEND is acknowledged before ON_MESSAGE is raised.
					chat.sendReceivedAck(messageObj);
					chat.performEvent(Event.ON_MESSAGE);
				} else if (messageObj.code.compareTo(MessageCode.ACK) != 0
						&& messageObj.code.compareTo(MessageCode.LOGOUT) == 0) {
					chat.performEvent(Event.ON_LOGOUT);
				}
			}			
		} catch(Exception e) {
			onError(e);
			
		}	
	}

	/**
	 * Order: timer started, ON_OPEN raised, then unread messages requested.
	 */
	public void onOpen(ServerHandshake handshake) {	
		chat.startTimer();
		chat.performEvent(Event.ON_OPEN);
		chat.requestUnreadMessages();
	}
}
