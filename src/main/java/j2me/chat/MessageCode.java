/*
 * Lists six chat message kinds as enum constants.
 */
package j2me.chat;

public enum MessageCode {
	/**
	 * Reordering these changes each constant's ordinal.
	 */
	MSG_SEND, MSG_RECEIVED, ACK, PING, UNREAD_LIST, LOGOUT
}
