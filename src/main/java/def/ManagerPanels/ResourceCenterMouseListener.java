package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the resource manager window
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class ResourceCenterMouseListener extends MouseAdapter {
	final ResourceCenterPanel panel;

	ResourceCenterMouseListener(final ResourceCenterPanel panel) {
		this.panel = panel;
	}
}
