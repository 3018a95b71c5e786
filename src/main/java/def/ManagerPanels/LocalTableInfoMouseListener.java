package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the local table info panel
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class LocalTableInfoMouseListener extends MouseAdapter {
	final LocalTableInfoPanel panel;

	LocalTableInfoMouseListener(final LocalTableInfoPanel panel) {
		this.panel = panel;
	}
}
