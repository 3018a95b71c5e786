/*
 * Runs a content-update check as an application action and turns the server's reply into events.
 * perform reads the stored Run Mode and, when the mode allows it, asks AppController to run the
 * check with this object as the DataLoadListener. The connect, reply and error callbacks then fire
 * ON_START, ON_TRUE, ON_FALSE or ON_ERROR. The static isFirstPerform flag is shared by every
 * instance and is cleared by the first non-null reply, which is what limits the two "once" modes.
 * getPropertyPanelItems must run before saveProperties, because it creates the combobox that
 * saving reads.
 */
package j2me.action;

import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.listeners.DataLoadListener;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IsContentUpdateAvailableAction extends Action implements DataLoadListener
{
	/**
	 * Static, so once any instance gets a non-null reply, no instance in a "once" mode requests
	 * again while the class stays loaded.
	 */
	public static boolean isFirstPerform = true;
	public static String STR_ALWAYS = "ALWAYS";
	public static String STR_ONCE_ON_GO_FOREGROUND = "ONCE ON GO FOREGROUND";
	public static String STR_ONCE_ON_OPEN_APP = "ONCE ON OPEN APPLICATION";
	public static String[] runModes = {STR_ALWAYS,STR_ONCE_ON_GO_FOREGROUND,STR_ONCE_ON_OPEN_APP};
	private static String RUN_MODE = "Run Mode";
	
	private StandartCombobox comboboxRunMode;
	
	public IsContentUpdateAvailableAction(int maxAllowed) 
	{
		super(maxAllowed, Action.IS_CONTENT_UPDATE_AVAILABLE);
		category = Action.CATEGORY_APPLICATIN;
		hasEvent = true;
	}
	
	public String perform()
	{
		try
		{
			boolean canPerform = false;				
			
			// A missing Run Mode property throws here, and the catch only prints the trace, so
			// nothing is requested and no event fires.
			String runMode =  getActionProperty(RUN_MODE).getValue();
			
			if (runMode.compareTo(STR_ALWAYS) == 0)
			{
				canPerform = true;	
			}
			else if (runMode.compareTo(STR_ONCE_ON_OPEN_APP) == 0)
			{
				if (isFirstPerform)
				{
					canPerform = true;	
				}
			}
			else if (runMode.compareTo(STR_ONCE_ON_GO_FOREGROUND) == 0)
			{
				// Same gate as the open-application mode: both depend only on isFirstPerform,
				// which only onReturn changes.
				if (isFirstPerform)
				{
					canPerform = true;	
				}
			}				
	
			if (canPerform == true)
			{
				// Returns at once; the outcome arrives later through onHttpConnect, onReturn or
				// onError.
				AppController.instance.requestContentUpdateCheck(this);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public Vector getPropertyPanelItems()
	{
		Vector items = new Vector();
		
		// Run Mode
		comboboxRunMode = new StandartCombobox();
		comboboxRunMode.setHeaderWidth(100);
		comboboxRunMode.setHeader(RUN_MODE);
		comboboxRunMode.setList(runModes,false);
		try
		{
			// The default is set first, so a missing property (which throws on getValue) or a null
			// value leaves the once-on-open mode selected.
			comboboxRunMode.setSelectedItem(STR_ONCE_ON_OPEN_APP);
			String runMode = getActionProperty(RUN_MODE).getValue();
			if (runMode != null)
			{
				comboboxRunMode.setSelectedItem(runMode);
			}
		}
		catch (Exception e) {}						
		comboboxRunMode.setBounds(10,125,340,30);
		items.add(comboboxRunMode);
		
		return items;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel valuePanel, String propertyName) 
	{	
		if (valuePanel != null)
		{
			if (propertyName.compareTo(RUN_MODE) == 0)
			{
				valuePanel.setAvailableList(true,true,true,true);	
				ActionProperty ap = getActionProperty(RUN_MODE);
				if (ap != null)
				{
					ap.propertyType = ItemBase.PROPERTY_RUN_MODE;
					valuePanel.setListWithItemProperty(ap);
				}
			}
		}				
	}
	
	public void saveProperties()
	{		
		// Run Mode is the only property, so clearing and then adding one keeps exactly one entry;
		// the value comes from the combobox built in getPropertyPanelItems.
		deleteAllProperties();
		ActionProperty ap = new ActionProperty((String)comboboxRunMode.getSelectedItem());		
		ap.name = RUN_MODE;		
		addActionProperty(ap);		
	}
	
	public void initEvents()
	{
		Event sEvent = new Event(Event.ON_START);
		events.add(sEvent);
		
		Event tEvent = new Event(Event.ON_TRUE);
		events.add(tEvent);
		
		Event fEvent = new Event(Event.ON_FALSE);
		events.add(fEvent);

		Event eEvent = new Event(Event.ON_ERROR);
		events.add(eEvent);		
	}	
	
	public void onHttpConnect(String url) 
	{	
		performEvent(Event.ON_START);
	}
	
	public void onProgress(int progress) 
	{
		
	}
	
	public void onReturn(byte[] response) 
	{
		if (response != null)
		{
			// Cleared before parsing, so even a reply that then fails to parse uses up a "once"
			// mode.
			isFirstPerform = false;
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			Node nodeUser = null;
			try  
		    {
				// A document with a DOCTYPE makes parse throw, which lands in the catch and fires
				// ON_ERROR.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
				
				Document doc = db.parse(new ByteArrayInputStream(response));		        
		        NodeList flexcoders = doc.getElementsByTagName("FLEXCODER");
		        // Only the first FLEXCODER element is read; if there is none, item(0) is null, the
		        // next call throws, and the result is ON_ERROR.
		        Node flexcoder = flexcoders.item(0);
		        NodeList dataNodes = flexcoder.getChildNodes();
		        int dataLen = dataNodes.getLength();
		        for(int i=0;i<dataLen;i++)
		        {
		        	Node dataNode = dataNodes.item(i);
		        	
		        	if (dataNode.getNodeName().compareTo("CONTENTAVAILABLE") == 0)
					{
		        		// Status and ErrorPublicDesc must both be present, or the lookup throws
		        		// and ON_ERROR fires. For example, Status="1" fires ON_TRUE, "0" fires
		        		// ON_FALSE and "2" fires ON_ERROR. Each CONTENTAVAILABLE child fires its
		        		// own event.
		        		String status = dataNode.getAttributes().getNamedItem("Status").getNodeValue();
		        		String errorPublicDesc = dataNode.getAttributes().getNamedItem("ErrorPublicDesc").getNodeValue();
		        		if (status.compareTo("1") == 0)
	        			{
		        			performEvent(Event.ON_TRUE);	        			
	        			}
		        		else if (status.compareTo("0") == 0)
	        			{
		        			performEvent(Event.ON_FALSE);	        			
	        			}
		        		else 
	        			{
		        			performEvent(Event.ON_ERROR);	
	        			}
					}
		        }
		    }	
			catch (Exception e)
			{
				performEvent(Event.ON_ERROR);
			}
		}	
		else
		{
			performEvent(Event.ON_ERROR);
		}
	}	
	
	public String performEvent(String eventString)
	{
		// Outside preview mode no event runs and null is returned.
		if (ScreenManager.instance.isPreviewMode)
		{
			Event event = getEvent(eventString);
			if (event != null)
			{
				// Child actions run one tab level deeper than this action, and a non-null result
				// is logged before it is returned.
				String result = event.performActions(ownerItembase,true,tabLevel+1);
				if (result != null)
				{
					AppController.instance.logEvent(this,event,result);
				}
				return result;
			}
		}
		return null;
	}
	
	
	public void onError(Exception e, boolean isBlocking) 
	{
		performEvent(Event.ON_ERROR);
	}	
	
	public String toString()
	{
		// Falls back to Action's toString when type is empty.
		if (type.compareTo("") != 0)
		{
			return type;
		}
		else
		{
			return super.toString();
		}
	}
}
