package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the resource tab and filter strip
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class ResourceHeaderMouseListener extends MouseAdapter {
	final ResourceHeaderPanel panel;

	ResourceHeaderMouseListener(final ResourceHeaderPanel panel) {
		this.panel = panel;
	}
}
