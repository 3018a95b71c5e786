package propertygrid.editor;

/**
 * Extension of the {@link NumberPropertyEditor} that makes it specific to the
 * {@link Double} data type.
 */
public class DoublePropertyEditor extends NumberPropertyEditor {
	/**
	 * Default constructor.
	 */
	public DoublePropertyEditor() {
		// Tells the base editor to parse and return Double values.
		super(Double.class);
	}
}
