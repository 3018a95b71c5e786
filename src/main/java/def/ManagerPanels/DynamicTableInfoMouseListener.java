package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the dynamic table info panel
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class DynamicTableInfoMouseListener extends MouseAdapter {
	final DynamicTableInfoPanel panel;

	DynamicTableInfoMouseListener(final DynamicTableInfoPanel panel) {
		this.panel = panel;
	}
}
