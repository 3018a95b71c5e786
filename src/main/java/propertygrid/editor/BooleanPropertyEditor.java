package propertygrid.editor;

public class BooleanPropertyEditor extends ComboBoxPropertyEditor {
	public BooleanPropertyEditor() {
		// Create our values
		Object[] values = new Object[] {
			new ComboBoxPropertyEditor.Value(Boolean.TRUE, "True"),
			new ComboBoxPropertyEditor.Value(Boolean.FALSE, "False")
		};
		// Set the available values in the combo box
		setAvailableValues(values);
	}
	/**
	 * Parameters are ignored, because the True/False choices are fixed in the constructor.
	 */
	@Override
	public void setParams(String[] params) {}
}
