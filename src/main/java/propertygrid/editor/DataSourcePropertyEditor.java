/*
 * Edits a property that refers to a data source, showing its id in a WebServiceCellRenderer with
 * two mini buttons beside it. Values travel as integer ids: setValue takes a DataSourceItem or an
 * Integer id looked up through DatasourceManager, and getValue returns the held item's id, or 0
 * when none is held. changeItem and selectNull keep the dataSource field and the label in step,
 * then fire a change with the old and new ids. The first button calls openPopup, which has an
 * empty body here, and the X button calls selectNull.
 */
package propertygrid.editor;

import j2me.datasource.DataSourceItem;
import j2me.managers.DatasourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;
import propertygrid.renderer.WebServiceCellRenderer;

public class DataSourcePropertyEditor extends AbstractPropertyEditor {
	private WebServiceCellRenderer label;
	private JButton button;
	
	private DataSourceItem dataSource;
	
	public DataSourcePropertyEditor() {
		// Use custom layout
		editor = new JPanel(new PercentLayout(0, 0));
		// Add the label to west
		((JPanel)editor).add("*", label = new WebServiceCellRenderer());
		label.setOpaque(false);
		// Add the button to east
		((JPanel)editor).add(button = new MiniButton());
		button.setSize(20, 20);
		// Add a listener to the button
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openPopup();
			}
		});
		
		// Add the button to east
		((JPanel)editor).add(button = new MiniButton());
		button.setText("X");
		button.setSize(20, 20);
		// Add a listener to the button
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectNull();
			}
		});
		
		// Make opaque
		((JPanel)editor).setOpaque(false);
	}
	

	public Object getValue() {
		return dataSource == null ? 0 : dataSource.id;
	}
	public void setValue(Object value) {
		if (value instanceof DataSourceItem) {
			dataSource = (DataSourceItem)value;
			// The renderer is given the id, not the item itself.
			label.setValue(dataSource.id);
		} else if (value instanceof Integer) {
			dataSource = DatasourceManager.instance.getDataSource(((Integer)value).intValue());
			// The label receives the Integer as passed, independent of what the lookup returns.
			label.setValue((Integer)value);
		}
	}
	
	public void changeItem(DataSourceItem dataSource) {
		if (dataSource != null) {
			DataSourceItem oldValue = this.dataSource;
			label.setValue(dataSource.id);
			this.dataSource = dataSource;
			// A missing previous item is reported as old id 0.
			if (oldValue == null) firePropertyChange(0, dataSource.id); 
			else firePropertyChange(oldValue.id, dataSource.id);
		}
	}
	
	protected void openPopup() {}
	
	protected void selectNull() {
		DataSourceItem oldValue = dataSource;
		label.setValue(0); dataSource = null;
		// When an item was held, the event carries its id and -1. When none was held, it carries
		// -1 and 0.
		if (oldValue != null) firePropertyChange(oldValue.getId(), -1);
		else firePropertyChange(-1, 0); 
	}
}
