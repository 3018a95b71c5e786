package propertygrid.cellEditor;

import j2me.AppController;
import j2me.ResourceItem;
import j2me.managers.ResourceManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import propertygrid.renderer.DefaultCellRenderer;
import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

/**
 * Holds the name of a project resource. The button opens the resource manager, which hands the
 * chosen resource back through changeResource.
 */
public class ResourceCellEditor extends AbstractCellEditor implements TableCellEditor {
	private final JPanel panel = new JPanel(new PercentLayout(0, 0));
	private final DefaultCellRenderer label = new DefaultCellRenderer();
	private Object value;

	public ResourceCellEditor() {
		panel.add("*", label);
		label.setOpaque(false);
		MiniButton button = new MiniButton();
		panel.add(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AppController.instance.showResourceManager((Object) ResourceCellEditor.this);
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = value;
		label.setValue(value);
		return panel;
	}

	public Object getCellEditorValue() {
		return value;
	}

	/** The resource named by the cell, for the resource manager to focus; null when none matches. */
	public ResourceItem getResource() {
		return value == null ? null : ResourceManager.getResource(value.toString());
	}

	public void changeResource(ResourceItem resource) {
		value = resource.getName();
		label.setValue(value);
		stopCellEditing();
	}
}
