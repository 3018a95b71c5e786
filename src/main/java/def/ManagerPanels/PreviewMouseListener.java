package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the resource preview window
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class PreviewMouseListener extends MouseAdapter {
	final ResourcePreviewPanel panel;

	PreviewMouseListener(final ResourcePreviewPanel panel) {
		this.panel = panel;
	}
}
