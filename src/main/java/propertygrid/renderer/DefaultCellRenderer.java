package propertygrid.renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a value as text; subclasses choose the text through convertToString.
 */
public class DefaultCellRenderer extends DefaultTableCellRenderer {
	@Override
	public void setValue(Object value) {
		setText(convertToString(value));
	}

	protected String convertToString(Object value) {
		return value == null ? "" : value.toString();
	}
}
