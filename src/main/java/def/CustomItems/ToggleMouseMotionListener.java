package def.CustomItems;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToggleMouseMotionListener extends MouseAdapter {
	final CustomToggle toggle;

	ToggleMouseMotionListener(final CustomToggle instance) {
		this.toggle = instance;
	}

	/**
	 * 12 is Cursor.HAND_CURSOR. It is set on each mouse move over the toggle.
	 */
	public void mouseMoved(final MouseEvent mouseevent) {
		this.toggle.setCursor(Cursor.getPredefinedCursor(12));
	}
}
