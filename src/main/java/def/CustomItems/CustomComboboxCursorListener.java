/*
 * Gives a CustomCombobox the predefined hand cursor (AWT cursor 12) each time the mouse moves over
 * it.
 */
package def.CustomItems;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CustomComboboxCursorListener extends MouseAdapter {
	final CustomCombobox combobox;

	CustomComboboxCursorListener(final CustomCombobox instance) {
		this.combobox = instance;
	}

	public void mouseMoved(final MouseEvent mouseevent) {
		this.combobox.setCursor(Cursor.getPredefinedCursor(12));
	}
}
