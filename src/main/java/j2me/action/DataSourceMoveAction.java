/*
 * Moves the item named by the Assign property using the text of the Source property, then reloads
 * that item and fires its property-change event. Two edit boxes in the property panel hold these
 * properties. saveProperties gives their item properties the names Source and Assign and stores
 * them, so perform can find them by name. getPropertyPanelItems has to run before saveProperties,
 * because saveProperties reads both edit boxes.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;

import java.util.Vector;

public class DataSourceMoveAction extends Action{

	/**
	 * These names are the keys used by perform and setPageObjectPropertyAvailableList, and
	 * saveProperties writes them onto the edit-box properties.
	 */
	private static String SOURCE = "Source";
	private static String ASSIGN = "Assign";
	
	private SpecialEditboxPanel editboxSource;
	private SpecialEditboxPanel editboxAssign;
	
		/**
	 * This is DataSource Move Action class.
	 */	
	public DataSourceMoveAction(int index)
	{
		super(index, Action.DATASOURCE_MOVE);
		category = Action.CATEGORY_DATASOURCE;
	}
	
	
	public String perform()
	{
		try
		{
			ActionProperty lapSource = getActionProperty(SOURCE);
			ActionProperty lapAssign = getActionProperty(ASSIGN);
			
			// A missing Source property still moves, using an empty string, instead of aborting.
			String source = "";
			if (lapSource != null)
				source = lapSource.getValue();
			
			if (lapAssign != null)
			{
				// The item is moved, then loaded, and the change event is fired last, after the
				// reload.
				lapAssign.getItem().move(source);
				lapAssign.getItem().load();
				lapAssign.getItem().performEvent(Event.ON_PROPERTY_CHANGE);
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
		editboxSource = new SpecialEditboxPanel("",true);
		editboxSource.setHeader(SOURCE);
		editboxSource.setAvailableList(true, true, true, true);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		vector.add(editboxSource);

		editboxAssign = new SpecialEditboxPanel("",true);
		editboxAssign.setHeader(ASSIGN);
		editboxAssign.setAvailableList(false, true, true, false);
		editboxAssign.setActionProperty(getActionProperty(ASSIGN));
		vector.add(editboxAssign);		
		
		return vector;
	}
	
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String propertyName)
	{
		if (vep == null)
			return;
		
		// Source gets the all-true flag pattern and Assign the narrower one, matching the edit
		// boxes built in getPropertyPanelItems; other names change nothing.
		if (propertyName.compareTo(SOURCE) == 0)
			vep.setAvailableList(true, true, true, true);
		else if (propertyName.compareTo(ASSIGN) == 0)
			vep.setAvailableList(false, true, true, false);
		
	}

	
	public void saveProperties()
	{
		deleteAllProperties();
		editboxSource.itemProperty.name = SOURCE;
		editboxAssign.itemProperty.name = ASSIGN;
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(editboxAssign.itemProperty);
	}
	
	public String toString()
	{
		if(type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}
}
