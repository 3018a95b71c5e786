/*
 * Keeps chat messages in memory, one list per conversation key, and applies delivery updates to
 * messages already stored. handleMessage routes each frame by its code: sends are appended to a
 * conversation list, while server acks and client receipts look up the stored message by ack_c and
 * advance its status. getMessages creates a conversation's list on first request, so it never
 * returns null.
 */
package j2me.chat;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class MessageStore
{
    private static MessageStore instance;
    /**
     * Keys are a receiver id such as a G-prefixed group, or "P" plus the sender for private
     * incoming chats; each list keeps arrival order.
     */
    private HashMap<String, Vector<Message>> messagesBySender;
    
    public MessageStore()
    {
        messagesBySender = new HashMap<String, Vector<Message>>();
        // Every constructor call replaces the shared instance, so getInstance returns the most
        // recently built store.
        instance = this;
    }
    
    public static MessageStore getInstance()
    {
        if(instance == null)
            instance = new MessageStore();
        return instance;
    }
    
    /**
     * sended is true for messages this client sent; those are always filed under their receiver.
     */
    public void handleMessage(Message msg,boolean sended)
    {
        if(messagesBySender == null)
            messagesBySender = new HashMap<String, Vector<Message>>();
        
        if(msg == null)
            return;

        if(msg.code.compareTo(MessageCode.MSG_RECEIVED) == 0){
            Message item = findByAckId(msg.ack_c);
            if(item != null)
                item.setClientReceived(msg.ack_c);
        }else if(msg.code.compareTo(MessageCode.MSG_SEND) == 0){
            Vector<Message> msgList = null;
            if(sended)
                msgList = getMessages(msg.receiver);
            else
            {
                // Incoming group messages go under the group id so the whole group shares one
                // list, while private ones go under "P" plus the sender, e.g. sender "42" is filed
                // under "P42".
                if(msg.receiver.startsWith("G"))
                    msgList = getMessages(msg.receiver);
                else
                    msgList = getMessages( "P"+msg.sender );
            }
            if(msgList != null)
                msgList.add(msg);
        }else if(msg.code.compareTo(MessageCode.ACK) == 0)
        {
            Message item = findByAckId(msg.ack_c);
            if(item != null)
                item.setServerReceived(msg.ack_c);
        }
    }
    
    public Vector<Message> getMessages(String sender)
    {
        Vector<Message> msgList = messagesBySender.get(sender);
        if(msgList == null)
        {
            msgList = new Vector<Message>();
            messagesBySender.put(sender, msgList);
        }
        return msgList;
    }
    
    /**
     * Scans every conversation in turn and returns the first message whose ack_c equals the
     * argument, or null if none does. When several match, the one returned depends on HashMap
     * iteration order, and every stored message needs a non-null ack_c for the comparison.
     */
    public Message findByAckId(String ack_c)
    {
        Message returnMessage = null;
        if(messagesBySender != null)
        {
            Vector<Message> msgList;
            Collection<Vector<Message>> cmsgList = messagesBySender.values();
            for(Vector<Message> cmsgItem : cmsgList)
            {
                msgList = cmsgItem;
                if(msgList != null)
                {
                    for(Message item : msgList)
                    {
                        if(item.ack_c.compareTo(ack_c) == 0)
                        {
                            returnMessage = item;
                            break;
                        }
                    }
                    if(returnMessage != null)
                        break;
                    
                }
            }
        }
        return returnMessage;
    }
    
}
