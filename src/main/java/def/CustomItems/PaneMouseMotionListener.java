package def.CustomItems;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PaneMouseMotionListener extends MouseAdapter {
	final CustomTextPane pane;

	PaneMouseMotionListener(final CustomTextPane instance) {
		this.pane = instance;
	}

	/**
	 * 12 is Cursor.HAND_CURSOR. It is set on each mouse move over the pane.
	 */
	public void mouseMoved(final MouseEvent mouseevent) {
		this.pane.setCursor(Cursor.getPredefinedCursor(12));
	}
}
