/*
 * Returns, as a decimal string, the number of rows in the data source of the item named by the
 * Source property. The constructor sets isReturnable, which the move actions do not set.
 * saveProperties stores the edit box's property under the name Source, and perform then looks it
 * up by that name.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class DataSourceRowCountAction extends Action{
	
	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
	
		/**
	 * This is DataSource Row Count Action class.
	 */		
	public DataSourceRowCountAction(int index)
	{
		super(index, Action.DATASOURCE_ROW_COUNT);

		category = Action.CATEGORY_DATASOURCE;
		isReturnable = true;
	}

	
	public String perform()
	{
		try
		{
			ActionProperty lapSrc = getActionProperty(SOURCE);
			if (lapSrc == null)
				return null;
			
			// The count comes from the item's data source, not from the item itself.
			int rc = lapSrc.getItem().getDataSource().getRowCount();
			
			// Concatenating with an empty string turns the count into text; 12 rows gives "12".
			return "" + rc;
		}
		catch(Exception ex)
		{
		}
		// Null is returned both when the Source property is missing and when an exception is
		// caught.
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
		
		System.out.println("");
	}
	
	public String toString()
	{
		if(type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}	
}
