package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the full-window web-service manager overlay
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class WebServicesMouseListener extends MouseAdapter {
	final WebServicesManagerPanel panel;

	WebServicesMouseListener(final WebServicesManagerPanel panel) {
		this.panel = panel;
	}
}
