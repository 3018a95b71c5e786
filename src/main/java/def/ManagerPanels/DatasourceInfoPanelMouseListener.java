package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the data-source info strip
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class DatasourceInfoPanelMouseListener extends MouseAdapter {
	final DatasourceInfoPanel panel;

	DatasourceInfoPanelMouseListener(final DatasourceInfoPanel panel) {
		this.panel = panel;
	}
}
