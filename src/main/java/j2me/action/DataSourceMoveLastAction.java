/*
 * Moves the item held in the Source property to its last position, reloads it, and returns an HTML
 * span with the item's full description. A single edit box supplies the property. saveProperties
 * names it Source and stores it for perform to look up.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class DataSourceMoveLastAction extends Action{

	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
		/**
	 * This is DataSource Move Last Action class.
	 */			
	public DataSourceMoveLastAction(int index)
	{
		super(index, Action.DATASOURCE_MOVE_LAST);

		category = Action.CATEGORY_DATASOURCE;
	}
	
	public String perform()
	{
		try
		{
			ActionProperty src = getActionProperty(SOURCE);
			// A missing Source property returns null, the same result as a caught exception.
			if (src == null)
				return null;

			src.getItem().moveLast();
			src.getItem().load();
			// The description is read after moveLast and load have both completed.
			return "<span style=\"background-color:#32450a;color:#ffffff\"> " + src.getItem().getAllDescription() + " </span>";			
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
		
		// Only the Source name gets flags, the same pattern as the edit box in
		// getPropertyPanelItems.
		if (propertyName.compareTo(SOURCE) == 0)
			vep.setAvailableList(false, true, true, false);	
		
	}
	
	public void saveProperties()
	{
		// Clearing first means each save rebuilds the property list from the edit box.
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
