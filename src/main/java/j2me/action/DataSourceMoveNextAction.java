/*
 * Advances the item held in the Source property to its next position, reloads it, and returns an
 * HTML span with the item's full description. A single edit box supplies the property.
 * saveProperties names it Source and stores it, so perform can retrieve it by that name.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.ItemBase;

import java.util.Vector;

public class DataSourceMoveNextAction extends Action{

	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
		/**
	 * This is DataSource Move Next Action class.
	 */
	public DataSourceMoveNextAction(int index)
	{
		super(index, Action.DATASOURCE_MOVE_NEXT);

		category = Action.CATEGORY_DATASOURCE;
	}
	
	public String perform()
	{
		try
		{
			ActionProperty lapSrc = getActionProperty(SOURCE);
			// Without a Source property perform returns null, the same as when an exception is
			// caught.
			if (lapSrc == null)
				return null;
			
			// The item is fetched once and reused for the move, the load and the description.
			ItemBase item = lapSrc.getItem();
			item.moveNext();
			item.load();
			
			// The description is taken after moveNext and load, inside the same styled span the
			// other move actions return.
			return "<span style=\"background-color:#32450a;color:#ffffff\"> " + item.getAllDescription() + " </span>";					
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
		// Clearing first means each save rebuilds the list from the edit box's property.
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
