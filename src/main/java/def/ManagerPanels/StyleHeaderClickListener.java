package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the style header strip
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class StyleHeaderClickListener extends MouseAdapter {
	final StyleHeaderPanel panel;

	StyleHeaderClickListener(final StyleHeaderPanel panel) {
		this.panel = panel;
	}
}
