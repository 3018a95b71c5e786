package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the drop and upload strip
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class ResourceDragDropMouseListener extends MouseAdapter {
	final ResourceDragDropPanel panel;

	ResourceDragDropMouseListener(final ResourceDragDropPanel panel) {
		this.panel = panel;
	}
}
