package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the full-window resource manager overlay
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class ResourceManagerMouseListener extends MouseAdapter {
	final ResourceManagerPanel panel;

	ResourceManagerMouseListener(final ResourceManagerPanel panel) {
		this.panel = panel;
	}
}
