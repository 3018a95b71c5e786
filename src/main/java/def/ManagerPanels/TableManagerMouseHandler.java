package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the full-window table manager overlay
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class TableManagerMouseHandler extends MouseAdapter {
	final TableManagerPanel panel;

	TableManagerMouseHandler(final TableManagerPanel panel) {
		this.panel = panel;
	}
}
