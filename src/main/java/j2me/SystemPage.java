/*
 * A zero-sized page holding ten system objects, for GPS, phone, time, network, push notification,
 * SMS, call, contacts, beacon and NFC, with item ids 1 to 10 in that order. ScreenManager creates
 * it as page id 1. Its createXML returns the given element untouched and adds nothing. getLatitude
 * and getLongitude read from the GPS object.
 */
package j2me;

import j2me.items.Page;
import j2me.items.SystemBeaconObject;
import j2me.items.SystemCallObject;
import j2me.items.SystemContactObject;
import j2me.items.SystemGPSObject;
import j2me.items.SystemNFCObject;
import j2me.items.SystemNetworkObject;
import j2me.items.SystemPhoneObject;
import j2me.items.SystemPushNotification;
import j2me.items.SystemSMSObject;
import j2me.items.SystemTimeObject;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SystemPage extends Page 
{
	/**
	 * Field initializers run after the Page constructor returns and before the constructor body,
	 * so each object gets this page as its owner before addItem registers it.
	 */
	SystemGPSObject systemGPSObject = new SystemGPSObject(1, this);
	SystemPhoneObject systemPhoneObject = new SystemPhoneObject(2, this);
	SystemTimeObject systemTimeObject = new SystemTimeObject(3, this);
	SystemNetworkObject systemNetworkObject = new SystemNetworkObject(4, this);
	SystemPushNotification systemPushNotification = new SystemPushNotification(5, this);
	SystemSMSObject systemSMSObject = new SystemSMSObject(6, this);
	SystemCallObject systemCallObject = new SystemCallObject(7, this);
	
	SystemContactObject systemContactObject = new SystemContactObject(8, this);
	SystemBeaconObject systemBeaconObject = new SystemBeaconObject(9, this);
	SystemNFCObject systemNFCObject = new SystemNFCObject(10, this);
	
	public SystemPage(int id) 
	{
		super(id, 0, 0, 0, 0, "System Controller");
		addItem(systemGPSObject);
		addItem(systemPhoneObject);
		addItem(systemTimeObject);
		addItem(systemNetworkObject);
		addItem(systemPushNotification);
		addItem(systemSMSObject);
		addItem(systemCallObject);
		
		addItem(systemContactObject);
		addItem(systemBeaconObject);
		addItem(systemNFCObject);
	}
	
	public Element createXML(Document doc, Element element)
	{
		return element;
	}

	public double getLatitude()
	{
		return systemGPSObject.getLatitude();
	}
	
	public double getLongitude()
	{
		return systemGPSObject.getLongitude();
	}
	
	public Color getTreeBgColor()
	{
		return Color.WHITE;
	}
}
