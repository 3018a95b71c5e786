/*
 * An application-category action whose perform has no effect and returns null; it offers an empty
 * property panel, and saving only clears its properties.
 */
package j2me.action;

import j2me.Action;

import java.util.Vector;

public class LockScreenAction extends Action
{
	public LockScreenAction(int maxAllowed) 
	{
		super(maxAllowed, Action.LOCK_SCREEN);
		category = Action.CATEGORY_APPLICATIN;	
	}
	
	public String perform()
	{
		return null;
	}
	
	public Vector getPropertyPanelItems()
	{
		Vector temp = new Vector();		
		return temp;
	}

	public void saveProperties()
	{		
		deleteAllProperties();
	}
		
	public String toString()
	{
		if (type.compareTo("") != 0)
			return type;
		else
			return super.toString();		
	}
}
