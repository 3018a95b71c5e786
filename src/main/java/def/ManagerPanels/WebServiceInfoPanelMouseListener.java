package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the web-service info panel
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class WebServiceInfoPanelMouseListener extends MouseAdapter {
	final WebServiceInfoPanel panel;

	WebServiceInfoPanelMouseListener(final WebServiceInfoPanel panel) {
		this.panel = panel;
	}
}
