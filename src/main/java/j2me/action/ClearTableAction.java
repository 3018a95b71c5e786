/*
 * Clears the data source of whatever item the Source property names. Unlike the blackboard and
 * frame actions it sets no item filter or owner action, so any item can be picked. perform does no
 * type check before calling getDataSource().clear().
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class ClearTableAction extends Action
{	
	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;	
	
	public ClearTableAction(int type)
	{
		super(type, CLEAR_TABLE);
		category = CATEGORY_DATASOURCE;
	}

	@Override
	public String perform() 
	{
		try 
		{
			ActionProperty property = getActionProperty(SOURCE);
			if (property != null)
			{
				// If the item or its data source is null the call throws, the catch below discards
				// the exception, and perform still returns null.
				property.getItem().getDataSource().clear();
			}
		} 
		catch (Exception e) 
		{		}
		
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() 
	{
		Vector result = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		result.add(editboxPanel);
		
		return result;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel,
			String property)
	{
		if (valueEditPanel != null)
			if (property.compareTo(SOURCE) == 0)
				valueEditPanel.setAvailableList(false, true, true, false);				
	}

	@Override
	public void saveProperties() 
	{
		deleteAllProperties();
		
		// Requires getPropertyPanelItems to have created editboxPanel; the property is renamed to
		// Source so getActionProperty can find it later.
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);				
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
