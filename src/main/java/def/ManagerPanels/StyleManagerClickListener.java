package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the full-window style manager overlay
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class StyleManagerClickListener extends MouseAdapter {
	final StyleManagerPanel panel;

	StyleManagerClickListener(final StyleManagerPanel panel) {
		this.panel = panel;
	}
}
