package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the style preview window
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class StylePreviewClickListener extends MouseAdapter {
	final StylePreviewPanel panel;

	StylePreviewClickListener(final StylePreviewPanel panel) {
		this.panel = panel;
	}
}
