package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the full-window data-source manager overlay
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class DatasourceManagerPanelMouseListener extends MouseAdapter {
	final DatasourceManagerPanel panel;

	DatasourceManagerPanelMouseListener(final DatasourceManagerPanel panel) {
		this.panel = panel;
	}
}
