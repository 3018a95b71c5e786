package j2me;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the studio background takes the keyboard focus away from any open editor.
 */
class MouseHandler extends MouseAdapter {

	final Flexapp owner;

	MouseHandler(Flexapp owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		owner.requestFocusInWindow();
	}
}
