package propertygrid.cellEditor;

import def.CustomItems.SpecialEditboxPanel;

import j2me.ActionProperty;
import j2me.listeners.ChangeListener;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits an ActionProperty (a constant, a page item property or an action) in a
 * SpecialEditboxPanel. A cell holding plain text is edited as a constant of that text. The
 * listener is told when the popup sets a value and when editing stops.
 */
public class ItemPropertyCellEditor extends AbstractCellEditor implements TableCellEditor {
	private final String type;
	private final boolean isPageObjPropertyEnable;
	private final ChangeListener listener;
	private SpecialEditboxPanel panel;

	public ItemPropertyCellEditor(String type, boolean isPageObjPropertyEnable, ChangeListener listener) {
		this.type = type;
		this.isPageObjPropertyEnable = isPageObjPropertyEnable;
		this.listener = listener;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// a new panel per edit, so no text is left over from the row edited before
		panel = new SpecialEditboxPanel(type, isPageObjPropertyEnable);
		panel.setActionProperty(value instanceof String ? new ActionProperty((String) value) : (ActionProperty) value);
		panel.setValueChangeListener(listener);
		panel.setAvailableList(true, true, true, true);
		return panel;
	}

	public Object getCellEditorValue() {
		return panel.getActionProperty();
	}

	/** Typed text reaches the property as it is typed; the listener hears of it when editing ends. */
	@Override
	public boolean stopCellEditing() {
		if (listener != null) listener.onChange(this);
		return super.stopCellEditing();
	}
}
