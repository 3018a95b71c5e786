package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the action editor window
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class ActionCenterMouseListener extends MouseAdapter {
	final ActionCenterPanel panel;

	ActionCenterMouseListener(final ActionCenterPanel panel) {
		this.panel = panel;
	}
}
