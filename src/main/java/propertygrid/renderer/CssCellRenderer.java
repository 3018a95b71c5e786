package propertygrid.renderer;

import j2me.CssItem;

/**
 * Shows a style by its name; null shows nothing.
 */
public class CssCellRenderer extends DefaultCellRenderer {
	@Override
	protected String convertToString(Object value) {
		return value instanceof CssItem ? ((CssItem) value).getName() : "";
	}
}
