/*
 * Closes the simulator through the shared AppController instance. The action takes no properties:
 * its panel list is empty and saveProperties only removes any stored ones. Failures are printed,
 * and perform still returns null.
 */
package j2me.action;

import j2me.Action;
import j2me.AppController;

import java.util.Vector;

public class CloseAppAction extends Action 
{	
	public CloseAppAction(int type)
	{
		super(type, CLOSE_APPLICATION);
		category = CATEGORY_APPLICATIN;
	}

	@Override
	public String perform() 
	{
		try 
		{
			AppController.instance.closeSimulator();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() 
	{
		Vector result = new Vector();
		
		return result;
	}
	
	@Override
	public void saveProperties() 
	{
		deleteAllProperties();		
	}	
	
	@Override
	public String toString()
	{		
		if (type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}
}
