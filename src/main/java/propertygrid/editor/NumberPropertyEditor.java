package propertygrid.editor;

import javax.swing.JFormattedTextField;

import propertygrid.converter.ConverterRegistry;

/**
 * Edits a number of the given Number class as text. Text that does not parse keeps the last good
 * value.
 */
public class NumberPropertyEditor extends AbstractPropertyEditor {
	private final Class type;
	private Object lastGoodValue;

	public NumberPropertyEditor(Class type) {
		if (!Number.class.isAssignableFrom(type))
			throw new IllegalArgumentException("type must be a subclass of Number");
		this.type = type;
		editor = new JFormattedTextField();
	}

	public Object getValue() {
		String text = ((JFormattedTextField) editor).getText().trim();
		try {
			lastGoodValue = ConverterRegistry.instance().convert(type, text);
		} catch (Exception e) {
		}
		return lastGoodValue;
	}

	public void setValue(Object value) {
		lastGoodValue = value;
		((JFormattedTextField) editor).setText(value == null ? "" : value.toString());
	}
}
