package propertygrid.editor;

import java.awt.Dimension;

import propertygrid.converter.ConverterRegistry;

/**
 * A {@link StringConverterPropertyEditor} that uses the {@link ConverterRegistry} to
 * convert the string value to a {@link Dimension}.
 */
public class DimensionPropertyEditor extends StringConverterPropertyEditor {
	@Override
	protected Object convertFromString(final String string) {
		// How the text is parsed depends on the Dimension converter held by the registry.
		return ConverterRegistry.instance().convert(Dimension.class, string);
	}
}
