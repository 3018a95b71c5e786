package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the data-source manager window
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class DatasourceCenterPanelMouseListener extends MouseAdapter {
	final DatasourceCenterPanel panel;

	DatasourceCenterPanelMouseListener(final DatasourceCenterPanel panel) {
		this.panel = panel;
	}
}
