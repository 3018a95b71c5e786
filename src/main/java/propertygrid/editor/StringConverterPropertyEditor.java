package propertygrid.editor;

import javax.swing.JTextField;

import propertygrid.converter.ConverterRegistry;

/**
 * Edits a value as text. Subclasses turn the text into the value; a blank text gives null.
 */
public abstract class StringConverterPropertyEditor extends AbstractPropertyEditor {
	private Object oldValue;

	public StringConverterPropertyEditor() {
		editor = new JTextField();
	}

	public Object getValue() {
		String text = ((JTextField) editor).getText().trim();
		if (text.length() == 0) return null;
		try {
			return convertFromString(text);
		} catch (Exception e) {
			// unreadable text keeps the value that was set
			return oldValue;
		}
	}

	public void setValue(Object value) {
		oldValue = value;
		((JTextField) editor).setText(value == null ? "" : convertToString(value));
	}

	protected abstract Object convertFromString(String text);

	protected String convertToString(Object value) {
		return (String) ConverterRegistry.instance().convert(String.class, value);
	}
}
