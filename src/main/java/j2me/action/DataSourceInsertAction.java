/*
 * Inserts rows described by a filter into a data-source table chosen by the user. The property
 * panel holds a table combo box and a filter panel. Picking a table calls onChange, which stores
 * the table and its id and rebinds the filter panel. perform passes the filter to the table's
 * insertRows and prints the stack trace of any failure. getTreeBgColor looks the table up again by
 * id and returns red when the table is missing or the filter reports red for it.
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

public class DataSourceInsertAction extends Action implements ChangeListener {

	private StandartCombobox comboboxTables;
	private DataSourceFilterPanel dataSourceFilterPanel;

	public DataSourceInsertAction(int index) {
		super(index, Action.DATASOURCE_INSERT);

		category = Action.CATEGORY_DATASOURCE;
		// One filter object is shared by the filter panel and by insertRows in perform.
		filterSET = new DataSourceFilter(1);
	}

	public String perform() {
		try {
			// tableSelect is assigned only in getPropertyPanelItems, onChange and getTreeBgColor
			// within this class.
			tableSelect.insertRows(filterSET);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector vector = new Vector();
		comboboxTables = new StandartCombobox();
		comboboxTables.setHeader(Messages.tableHeader);
		comboboxTables.comboBox.setModel(new DefaultComboBoxModel<>(DataSourceRegistry.instance.getTables()));
		comboboxTables.comboBox.setListener(this);
		try {
			// The selection is restored through the saved id, so an id that no longer resolves
			// leaves the combo box unselected (index -1).
			tableSelect = DataSourceRegistry.instance.getTable(tableSelectID);
			if (tableSelect != null)
				comboboxTables.setSelectedItem(tableSelect);
			else
				comboboxTables.setSelectedIndex(-1);
		} catch (Exception ex) {
			comboboxTables.setSelectedIndex(-1);
		}
		vector.add(comboboxTables);

		dataSourceFilterPanel = new DataSourceFilterPanel();
		dataSourceFilterPanel.setHeaderText(Messages.filterHeader);
		dataSourceFilterPanel.hideBottomLine();
		// The last argument is false here, while the delete action passes true to its filter
		// panel.
		dataSourceFilterPanel.setDataSource(filterSET, tableSelect, null, false);
		vector.add(dataSourceFilterPanel);

		return vector;
	}

	public void saveProperties() {

		// Only action properties are cleared; the table id and the filter are fields and are kept.
		deleteAllProperties();
	}

	public String toString() {
		String name = type;
		if (tableSelect != null) {
			return name;
		} else {
			return name;
		}
	}

	@Override
	public void onChange(Object object) {
		if (object == null)
			return;

		if (object.equals(comboboxTables.comboBox)) {
			// A cleared selection leaves the previously chosen table and id in place.
			if (comboboxTables.comboBox.getSelectedItem() == null)
				return;
			tableSelect = (DataSourceTable) comboboxTables.comboBox
					.getSelectedItem();
			tableSelectID = tableSelect.getId();

			if (dataSourceFilterPanel != null) {
				dataSourceFilterPanel
						.setDataSource(filterSET, tableSelect, null, false);
			}
		}
	}

	@Override
	public void onDoubleClicked(Object object) {

	}

	public Color getTreeBgColor() {
		// The table is resolved again on each call, so removing it from the registry makes the
		// tree node red.
		tableSelect = DataSourceRegistry.instance.getTable(tableSelectID);
		if (tableSelect == null)
			return Color.RED;
		else if (filterSET.getColor(tableSelect) == Color.RED) {
			return Color.RED;
		}

		return super.getTreeBgColor();
	}
}
