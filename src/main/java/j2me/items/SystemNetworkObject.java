/*
 * Exposes network facts as item properties: getPropertyValue asks the base class first and answers
 * the four network names only when that returns null. The connection flag is probed live on each
 * read, and the other three values are fixed strings.
 */
package j2me.items;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

public class SystemNetworkObject extends ItemBase{
	public SystemNetworkObject(int _id,Page _page) {
		super(_id,_page);
		this.objectType 			= ItemBase.SYSTEMNETWORK;
	}
	
	public String getPropertyValue(String name){
		String result = super.getPropertyValue(name);
		if(result == null){
			if(name == null)
				return null;
			
			if (name.compareTo(ItemBase.PROPERTY_NETWORK_TYPE) == 0){
				return "wifi";
			} else if (name.compareTo(ItemBase.PROPERTY_NETWORK_IS_CONNECTED) == 0){
				boolean isConnected = isConnected();
				return isConnected + "";
			} else if (name.compareTo(ItemBase.PROPERTY_NETWORK_STATUS) == 0){
				return "gprs";
			} else if (name.compareTo(ItemBase.PROPERTY_NETWORK_EXTRA_INFO) == 0){
				return "internet";
			} 
		}
		
		return result;
	}
	
	public void initPropertyList(){
		propertyList = new Vector();
		propertyList.add(ItemBase.PROPERTY_NETWORK_TYPE);
		propertyList.add(ItemBase.PROPERTY_NETWORK_IS_CONNECTED);
		propertyList.add(ItemBase.PROPERTY_NETWORK_STATUS);
		propertyList.add(ItemBase.PROPERTY_NETWORK_EXTRA_INFO);
	}
	
	/**
	 * Reports the network as up only if a TCP connect to port 80 succeeds within 3000 ms; any
	 * exception, such as an unresolved host, gives false. The finally block closes the socket on
	 * both paths, and a failed close is ignored. Each call blocks the caller until the connect
	 * ends.
	 */
	public boolean isConnected(){
		Socket socket = new Socket();
		InetSocketAddress googleAdress = new InetSocketAddress("www.google.com", 80);
		
		try {
			socket.connect(googleAdress, 3000);
		} catch (Exception e) {
			return false;
		}finally{
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
		return true;
	}
	
}
