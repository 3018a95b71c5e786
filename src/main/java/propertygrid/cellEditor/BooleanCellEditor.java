package propertygrid.cellEditor;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Picks the cell value from the given model; the value is the selected item. Boolean columns
 * use it with "True" and "False", other columns with their own choices.
 */
public class BooleanCellEditor extends DefaultCellEditor {
	public BooleanCellEditor(ComboBoxModel model) {
		super(new JComboBox(model));
	}
}
