/*
 * Calls load on the item of every stored action property, so each bound component reloads its
 * data. The property panel shows a list panel built over actionProperties. saveProperties then
 * replaces actionProperties with that panel's list, so getPropertyPanelItems must run before
 * saveProperties.
 */
package j2me.action;

import def.CustomItems.SpecialListPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class DataBindAction extends Action {
	
	/**
	 * Created by getPropertyPanelItems and read back by saveProperties; it stays null until the
	 * panel has been built.
	 */
	private SpecialListPanel listPanel;	
		/**
	 * This is DataBind Action class.
	 */		
	public DataBindAction(int index)
	{
		super(index, Action.DATABIND_OBJECT);
		category = CATEGORY_COMPONENT;
	}
	
	public String perform()
	{
		// Function of this action is to databind all properties list
		try
		{
			if (actionProperties != null)
			{
				for (int i = 0; i < actionProperties.size(); i++)
				{
					// Each element is cast to ActionProperty; an element of another type throws,
					// which ends the loop early and is caught below.
					ActionProperty lap = (ActionProperty)actionProperties.elementAt(i);
					lap.getItem().load();
				}
			}
			
		}
		catch(Exception ex)
		{
		}
		return null;
	}
	@Override
	public Vector getPropertyPanelItems() 
	{
		Vector vector = new Vector();
		listPanel = new SpecialListPanel();
		listPanel.setAvailableList(false, true, true, false);
		listPanel.setList(actionProperties);
		vector.add(listPanel);
		return vector;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String propertyName)
	{
		
		if (vep == null)
			return;
		vep.setAvailableList(false, true, true, false);		
	}
	
	
	public void saveProperties()
	{
		deleteAllProperties();
		// The edited list from the panel becomes the action's property list as a whole, instead of
		// being merged into the old one.
		this.actionProperties = listPanel.getList();
	}
	
	public String toString()
	{
		if(type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}
}
