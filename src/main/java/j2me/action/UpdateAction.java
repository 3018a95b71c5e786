/*
 * Application action that asks AppController to start the client, passing itself as the
 * DataLoadListener, and turns the load callbacks into its own events: a connect fires ON_START, a
 * return fires ON_FINISH and an error fires ON_ERROR. It has no editable properties.
 */
package j2me.action;

import j2me.Action;
import j2me.AppController;
import j2me.Event;
import j2me.listeners.DataLoadListener;
import j2me.managers.Theme;

import java.util.Vector;

public class UpdateAction extends Action implements DataLoadListener
{
	public UpdateAction(int id)
	{
		super(id, Action.SYSTEM_UPDATE);
		this.category=Action.CATEGORY_APPLICATIN;
		this.hasEvent=true;
	}

	/**
	 * Exceptions from the request are printed and swallowed, and the result is always null.
	 */
	public String perform()
	{
		try 
		{
			AppController.requestClientStart(this);
		} 
		catch (Exception e) 
		{e.printStackTrace();}
		return null;
	}

	public Vector getPropertyPanelItems()
	{
		return new Vector();
	}

	public void saveProperties()
	{
		this.deleteAllProperties();
	}

	/**
	 * Adds ON_START, ON_FINISH and ON_ERROR, in that order, to the inherited events list; these
	 * are the events the callbacks below fire.
	 */
	public void initEvents() 
	{
		Event evt=new Event(Event.ON_START);
		events.add(evt);
		
		evt=new Event(Event.ON_FINISH);
		events.add(evt);
		
		evt=new Event(Event.ON_ERROR);
		events.add(evt);
	}

	public void onHttpConnect(String url)
	{
		performEvent(Event.ON_START);
	}

	public void onProgress(int percentage)
	{}

	public void onReturn(byte[] bytearray)
	{
		performEvent(Event.ON_FINISH);
	}

	public void onError(Exception exception, boolean handled) 
	{
		performEvent(Event.ON_ERROR);
	}
	
	public String toString()
	{
		String s= Theme.systemUpdate;
		if(s.compareTo("")!=0)
			return s;
		return super.toString();
	}

}
