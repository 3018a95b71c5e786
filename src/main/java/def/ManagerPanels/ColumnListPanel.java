/*
 * Shows the column names of one DataSourceItem as a horizontal gallery of ColumnViewPanels with no
 * margins. setItem chooses the source and refreshes the list. initItems builds one chip per name
 * in getColumns.
 */
package def.ManagerPanels;

import def.CustomPanels.GalleryBasePanel;

import j2me.datasource.DataSourceItem;

import java.util.Vector;

public class ColumnListPanel extends GalleryBasePanel {

	private static ColumnListPanel instance;
	public int PANEL_HEIGHT = 497;
	public int PANEL_WIDTH = 268;

	private DataSourceItem ownerDatasource;

	public ColumnListPanel() {
		super(170, 37, 4, 4);
		TOP_SPACE = 0;
		BOTTOM_SPACE = 0;
		LEFT_SPACE = 0;
		RIGHT_SPACE = 0;
		// Lays the chips out in a row rather than a column.
		isVertical = false;
		instance = this;
	}

	public static ColumnListPanel getInstance() {
		if (instance == null)
			instance = new ColumnListPanel();
		return instance;
	}

	

	/**
	 * The source is stored before refreshList, so the rebuild reads the new one. Null clears the
	 * list.
	 */
	public void setItem(DataSourceItem obj) {
		
		ownerDatasource = obj;
		refreshList();
	}

	@Override
	public void initItems() {
		objectPanels = new Vector();
		if (ownerDatasource != null) {
			Vector columns = ownerDatasource.getColumns();
			if (columns != null) {
				for (int i = 0; i < columns.size(); i++) {
					// Each entry from getColumns is cast to String, so the vector must hold column
					// names only.
					String columnName = (String) columns.elementAt(i);
					ColumnViewPanel columnViewPanel = new ColumnViewPanel();
					columnViewPanel.setListener(this);
					columnViewPanel.setItem(columnName);
					objectPanels.add(columnViewPanel);
					pane.add(columnViewPanel);
				}
			}
		}
	}

}
