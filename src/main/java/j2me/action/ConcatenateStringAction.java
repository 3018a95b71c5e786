/*
 * Joins the values of all its properties, in list order, into one string. The editor shows a
 * single list panel bound to actionProperties, and saveProperties replaces actionProperties with
 * the panel's list. performForLog wraps perform's result in an HTML span for the action log.
 */
package j2me.action;

import def.CustomItems.SpecialListPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class ConcatenateStringAction extends Action
{
	private SpecialListPanel listPanel;	
	
	public ConcatenateStringAction(int type)
	{
		super(type, CONCATENATE);		
		category = CATEGORY_UTILITIES;
		
		// Marks this action as one edited through a list panel rather than fixed edit boxes.
		isThereListPanel = true;
	}

	@Override
	public String perform() 
	{
		try 
		{
			String result = "";
			
			if (actionProperties != null)
			{
				// Values are appended in order; for example "Hello", " ", "World" give "Hello
				// World". With no properties, or a null vector, the result is empty.
				for (int i = 0; i < actionProperties.size(); i++)
				{
					ActionProperty actionProperty = (ActionProperty)actionProperties.elementAt(i);
					result += actionProperty.getValue();
				}
				
				return result;
			}
			else
				return result;
			
		} 
		catch (Exception e) 
		{
			return null;
		}
	}

	@Override
	public String performForLog() 
	{
		try 
		{
			String result = perform();
			String logText = null;
			// A null result means perform hit an exception; it gets a different background from a
			// successful result.
			if (result == null)
				logText = "<span style=\"background-color:#bc545f;color:#ffffff\"> " + result + " </span>";
			else
				logText = "<span style=\"background-color:#32450a;color:#ffffff\"> " + result + " </span>";
				
			return logText;
		} 
		catch (Exception e) 
		{
			return null;
		}
	}
	
	@Override
	public Vector getPropertyPanelItems() 
	{
		Vector result = new Vector();
		
		listPanel = new SpecialListPanel();
		listPanel.setAvailableList(true, true, true, true);
		listPanel.setList(actionProperties);
		result.add(listPanel);
		
		return result;		
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel,
			String property)
	{
		if (valueEditPanel != null)
				valueEditPanel.setAvailableList(true, true, true, true);
	}

	@Override
	public void saveProperties() 
	{
		// deleteAllProperties runs first, then the whole vector is replaced by the panel's list;
		// listPanel exists only after getPropertyPanelItems.
		deleteAllProperties();
		
		actionProperties = listPanel.getList();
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
