package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing on purpose. Having a mouse listener makes the full-window action manager overlay
 * catch clicks, so they do not fall through to what lies beneath it (in the end the design canvas).
 */
class ActionManagerMouseListener extends MouseAdapter {
	final ActionManagerPanel panel;

	ActionManagerMouseListener(final ActionManagerPanel panel) {
		this.panel = panel;
	}
}
