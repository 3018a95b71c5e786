/*
 * Configures and runs an update on a data source table that uses a SET filter and a WHERE filter.
 * getPropertyPanelItems builds a table combobox and two filter panels, and resolves the current
 * table from the stored tableSelectID through DataSourceRegistry. onChange keeps tableSelect,
 * tableSelectID and both panels in step whenever the combobox selection changes. perform calls
 * update on whichever table was last resolved, passing both filters. getTreeBgColor resolves the
 * table again and reports red when the table is gone or either filter reports red.
 */
package j2me.action;

import def.CustomItems.StandartCombobox;
import def.Panels.DataSourceFilterPanel;

import j2me.Action;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceFilter;
import j2me.datasource.DataSourceTable;
import j2me.managers.Theme;
import j2me.managers.DataSourceRegistry;

import java.awt.Color;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class DataSourceUpdateAction extends Action implements ChangeListener {

	private StandartCombobox comboboxTables;
	private DataSourceFilterPanel filterPanelSET;
	private DataSourceFilterPanel filterPanelWHERE;
	
	public DataSourceUpdateAction(int actionNo) {
		super(actionNo, DATASOURCE_UPDATE);
		
		category = CATEGORY_DATASOURCE;
		// The SET and WHERE filters are created once per action and reused by every later panel
		// build, by perform and by getTreeBgColor.
		filterSET = new DataSourceFilter(1);
		filterWHERE = new DataSourceFilter(2);
	}

	@Override
	public String perform() {
		try {
			// Any exception from update is caught, and perform returns null whether or not the
			// update succeeded.
			tableSelect.update(filterSET, filterWHERE);
		} catch (Exception e) {}

		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector items = new Vector();

		// Dropdown
		comboboxTables = new StandartCombobox();
		comboboxTables.setHeader(Theme.tablesHeader);
		// The model holds the registry's current tables. Registering this action as listener
		// routes selection changes to onChange.
		comboboxTables.comboBox.setModel(new DefaultComboBoxModel(DataSourceRegistry.instance.getTables()));
		comboboxTables.comboBox.setListener(this);
		try {
			// The table is looked up by ID each time the panel is built, so a table removed from
			// the registry shows as no selection (index -1).
			tableSelect = DataSourceRegistry.instance.getTable(tableSelectID);
			if (tableSelect != null)
				comboboxTables.setSelectedItem(tableSelect);
			else
				comboboxTables.setSelectedIndex(-1);
		} catch (Exception e) {
			e.printStackTrace();
			comboboxTables.setSelectedIndex(-1);
		}
		items.add(comboboxTables);

		filterPanelSET = new DataSourceFilterPanel();
		filterPanelSET.setHeaderText(Theme.setFilterHeader);
		// Both panels receive the same table but different filters and a different final flag
		// (false here, true for WHERE).
		filterPanelSET.setDataSource(filterSET, tableSelect, null, false);
		items.add(filterPanelSET);

		filterPanelWHERE = new DataSourceFilterPanel();
		filterPanelWHERE.setHeaderText(Theme.whereFilterHeader);
		filterPanelWHERE.hideBottomLine();
		filterPanelWHERE.setDataSource(filterWHERE, tableSelect, null, true);
		items.add(filterPanelWHERE);

		return items;
	}

	@Override
	public void saveProperties() {
		// Only the stored properties are cleared; the table ID and filters stay in fields.
		deleteAllProperties();
	}

	@Override
	public String toString() {
		String typeLbl = type;
		if (typeLbl.compareTo("") != 0)
			return typeLbl;

		return super.toString();
	}

	@Override
	public void onChange(Object sender) {
		if (sender != null) {
			// The listener is attached before the initial selection is made, so this can run while
			// the panel is still being built.
			if (sender.equals(comboboxTables.comboBox)) {
				// A null selection, such as after setSelectedIndex(-1), keeps the previously
				// chosen table.
				if (comboboxTables.comboBox.getSelectedItem() == null)
					return;
				tableSelect = (DataSourceTable)comboboxTables.comboBox.getSelectedItem();
				tableSelectID = tableSelect.getId();
			
				// The panels may not exist yet when the initial selection in getPropertyPanelItems
				// fires this handler.
				if (filterPanelSET != null)
					filterPanelSET.setDataSource(filterSET, tableSelect, null, false);
				if (filterPanelWHERE != null)
					filterPanelWHERE.setDataSource(filterWHERE, tableSelect, null, true);
					
			}
		}
	}

	@Override
	public void onDoubleClicked(Object sender) {
	}
	
	@Override
	public Color getTreeBgColor() {
		// Assigns tableSelect as a side effect, so a later perform uses the table resolved here.
		tableSelect = DataSourceRegistry.instance.getTable(tableSelectID);
		if (tableSelect == null)
			return Color.RED;
		
		// Compares by reference with Color.RED, so only that exact constant marks the node as
		// invalid.
		if (filterSET.getColor(tableSelect) == Color.RED)
			return Color.RED;
		if (filterWHERE.getColor(tableSelect) == Color.RED)
			return Color.RED;
		return super.getTreeBgColor();
	}
}
