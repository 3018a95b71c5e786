package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing; added to the table manager window so its clicks do not reach the overlay or the
 * design canvas beneath it.
 */
class TableCenterPanelMouseListener extends MouseAdapter 
{
	final TableCenterPanel panel;

	TableCenterPanelMouseListener(final TableCenterPanel panel) 
	{
		super();
		this.panel = panel;
	}
}
