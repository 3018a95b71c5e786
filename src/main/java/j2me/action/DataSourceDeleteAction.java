/*
 * Deletes rows that match a filter from a data-source table chosen by the user. The property panel
 * holds a table combo box and a filter panel. Picking a table calls onChange, which stores the
 * table and its id and rebinds the filter panel to it. perform hands the filter to the table's
 * deleteRows. getTreeBgColor looks the table up again by its id and returns red when the table is
 * missing or the filter reports red for it.
 */
package j2me.action;

import def.CustomItems.StandartCombobox;
import def.Panels.DataSourceFilterPanel;

import j2me.Action;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceFilter;
import j2me.datasource.DataSourceTable;
import j2me.managers.DataSourceRegistry;
import j2me.managers.Messages;

import java.awt.Color;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class DataSourceDeleteAction extends Action implements ChangeListener{

	private StandartCombobox comboboxTables;
	private DataSourceFilterPanel dataSourceFilterPanel;
	
	public DataSourceDeleteAction(int index)
	{
		super(index, Action.DATASOURCE_DELETE);
		category = Action.CATEGORY_DATASOURCE;
		// The same filter object goes to the filter panel and to deleteRows in perform.
		filterSET = new DataSourceFilter(1);
	}
	
	public String perform()
	{
		try
		{	
			// In this class tableSelect is assigned only in getPropertyPanelItems, onChange and
			// getTreeBgColor, so perform acts on whichever table one of those last stored.
			tableSelect.deleteRows(filterSET);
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
		comboboxTables = new StandartCombobox();
		comboboxTables.setHeader(Messages.tableHeader);
		comboboxTables.comboBox.setModel(new DefaultComboBoxModel<>(DataSourceRegistry.instance.getTables()));
		comboboxTables.comboBox.setListener(this);
		try
		{
			// The selection is restored from the saved id, not the table object, so an id the
			// registry cannot resolve leaves the combo box at index -1.
			tableSelect = DataSourceRegistry.instance.getTable(tableSelectID);
			if (tableSelect != null)
				comboboxTables.setSelectedItem(tableSelect);
			else
				comboboxTables.setSelectedIndex(-1);
		}
		catch(Exception ex)
		{
			comboboxTables.setSelectedIndex(-1);
		}
		vector.add(comboboxTables);
		
		dataSourceFilterPanel = new DataSourceFilterPanel();
		dataSourceFilterPanel.setHeaderText(Messages.filterHeader);
		dataSourceFilterPanel.hideBottomLine();
		// The last argument is true here, while the insert action passes false for its filter
		// panel.
		dataSourceFilterPanel.setDataSource(filterSET, tableSelect, null, true);
		vector.add(dataSourceFilterPanel);
		return vector;
	}
	

	public void saveProperties()
	{
		// Only the action-property list is cleared; the table id and the filter live in fields and
		// survive the save.
		deleteAllProperties();
	}
	
	public String toString()
	{
		String name = type;
		if (tableSelect != null)
		{
			return name;
		}
		else
		{
			return name;
		}
		
	}
	
	@Override
	public void onChange(Object object) 
	{
		if (object == null)
			return;
		if (object.equals(comboboxTables.comboBox))
		{
			// A cleared selection keeps the previous table and id instead of resetting them.
			if (comboboxTables.comboBox.getSelectedItem() == null)
				return;
			tableSelect = (DataSourceTable) comboboxTables.comboBox.getSelectedItem();
			tableSelectID = tableSelect.getId();
			if (dataSourceFilterPanel != null)
			{
				dataSourceFilterPanel.setDataSource(filterSET, tableSelect, null, true);
			}
		}
	}
	@Override
	public void onDoubleClicked(Object object) 
	{
		
	}
	
	public Color getTreeBgColor()
	{
		// The table is resolved from the id on every call, so a table removed from the registry
		// turns the tree node red.
		tableSelect = DataSourceRegistry.instance.getTable(tableSelectID);
		if (tableSelect == null)
			return Color.RED;
		else if (filterSET.getColor(tableSelect) == Color.RED)
		{
			return Color.RED;
		}
			
		return super.getTreeBgColor();
	}
}
