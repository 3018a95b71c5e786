/*
 * Gives a ComponentButton the predefined hand cursor (AWT cursor 12) again on every mouse move
 * over it.
 */
package def.CustomItems;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ComponentButtonCursorListener extends MouseAdapter {
	final ComponentButton button;

	ComponentButtonCursorListener(final ComponentButton instance) {
		this.button = instance;
	}

	public void mouseMoved(final MouseEvent mouseevent) {
		this.button.setCursor(Cursor.getPredefinedCursor(12));
	}
}
