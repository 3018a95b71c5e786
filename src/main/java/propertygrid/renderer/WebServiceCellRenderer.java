package propertygrid.renderer;

import j2me.datasource.DataSourceItem;
import j2me.managers.DatasourceManager;

/**
 * Shows a data source id as the name of that data source; an id of 0 or less, or an unknown id,
 * shows nothing.
 */
public class WebServiceCellRenderer extends DefaultCellRenderer {
	@Override
	protected String convertToString(Object value) {
		if (!(value instanceof Integer) || (Integer) value <= 0) return "";
		DataSourceItem item = DatasourceManager.instance.getDataSource((Integer) value);
		return item == null ? "" : item.getName();
	}
}
