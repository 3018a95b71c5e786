package propertygrid.converter;

import java.awt.Dimension;

/**
 * Converts property values between their text form and their type: numbers, booleans and
 * dimensions written as "w x h".
 */
public class ConverterRegistry {
	private static final ConverterRegistry instance = new ConverterRegistry();

	public static ConverterRegistry instance() {
		return instance;
	}

	/** Throws IllegalArgumentException when the value cannot be converted to the type. */
	public Object convert(Class type, Object value) {
		if (value == null || type.isInstance(value)) return value;
		if (type == String.class) {
			if (value instanceof Dimension) return ((Dimension) value).width + " x " + ((Dimension) value).height;
			return value.toString();
		}
		String text = value.toString().trim();
		try {
			if (type == Dimension.class) {
				String[] parts = text.split("[xX]");
				return new Dimension(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
			}
			// Number classes and Boolean all read text with a static valueOf(String)
			return type.getMethod("valueOf", String.class).invoke(null, text);
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot convert '" + text + "' to " + type.getName(), e);
		}
	}
}
