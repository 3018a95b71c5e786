package def.ManagerPanels;

import j2me.AppController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The file menu's transparent backdrop spans the studio below the title bar. A press on the
 * backdrop itself, outside the menu list, closes the menu.
 */
class ManagerMouseListener extends MouseAdapter {
	final FileMenuManagerPanel panel;

	ManagerMouseListener(final FileMenuManagerPanel panel) {
		this.panel = panel;
	}

	public void mousePressed(MouseEvent e) {
		if (panel.getComponentAt(e.getPoint()) == panel)
			AppController.instance.hideFileMenu();
	}
}
