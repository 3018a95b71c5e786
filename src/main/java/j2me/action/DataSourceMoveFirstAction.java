/*
 * Moves the item held in the Source property to its first position, reloads it, and returns an
 * HTML span holding the item's full description. getPropertyPanelItems builds one edit box.
 * saveProperties names that box's property Source and stores it, which lets perform look it up.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class DataSourceMoveFirstAction extends Action{

	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
		/**
	 * This is DataSource Move First Action class.
	 */
	public DataSourceMoveFirstAction(int index)
	{
		super(index, Action.DATASOURCE_MOVE_FIRST);

		category = Action.CATEGORY_DATASOURCE;
	}

	public String perform()
	{
		try
		{
			ActionProperty lap = getActionProperty(SOURCE);
			// With no Source property there is nothing to move, so perform returns null, just as
			// it does when an exception is caught.
			if (lap == null)
				return null;
			
			lap.getItem().moveFirst();
			lap.getItem().load();
			// The description is read only after both moveFirst and load have finished.
			return "<span style=\"background-color:#32450a;color:#ffffff\"> " + lap.getItem().getAllDescription()+ " </span>";	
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
		editboxPanel = new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		vector.add(editboxPanel);
		return vector;
	}
	
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String propertyName)
	{
		if (vep == null)
			return;
		
		if (propertyName.compareTo(SOURCE) == 0)
			vep.setAvailableList(false, true, true, false);	
		
	}
	
	
	public void saveProperties()
	{
		// Properties are cleared first, so each save rebuilds the stored list from the edit box.
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}
	
	public String toString()
	{
		if(type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}
}
