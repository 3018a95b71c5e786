package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the REST API info panel
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class RestApiInfoPanelMouseListener extends MouseAdapter {
	final RestApiInfoPanel panel;

	RestApiInfoPanelMouseListener(final RestApiInfoPanel panel) {
		this.panel = panel;
	}
}
