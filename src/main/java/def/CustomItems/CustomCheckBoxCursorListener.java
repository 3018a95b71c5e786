/*
 * Shows the predefined hand cursor (AWT cursor 12) over a CustomCheckBox and sets it again on each
 * mouse move event.
 */
package def.CustomItems;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CustomCheckBoxCursorListener extends MouseAdapter {
	final CustomCheckBox checkBox;

	CustomCheckBoxCursorListener(final CustomCheckBox instance) {
		this.checkBox = instance;
	}

	public void mouseMoved(final MouseEvent mouseevent) {
		this.checkBox.setCursor(Cursor.getPredefinedCursor(12));
	}
}
