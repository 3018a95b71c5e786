/*
 * Tracks whether the pointer is over a ComponentButton by setting its isMouseOver flag to true on
 * enter and false on exit.
 */
package def.CustomItems;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ComponentButtonHoverListener extends MouseAdapter {
	final ComponentButton button;

	ComponentButtonHoverListener(final ComponentButton instance) {
		this.button = instance;
	}

	public void mouseEntered(final MouseEvent mouseevent) {
		this.button.isMouseOver = true;
	}

	public void mouseExited(final MouseEvent mouseevent) {
		this.button.isMouseOver = false;
	}
}
