/*
 * Records hover state on a CustomCombobox: its isMouseOver flag turns true when the pointer enters
 * and false when it leaves.
 */
package def.CustomItems;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CustomComboboxHoverListener extends MouseAdapter {
	final CustomCombobox combobox;

	CustomComboboxHoverListener(final CustomCombobox instance) {
		this.combobox = instance;
	}

	public void mouseEntered(final MouseEvent mouseevent) {
		this.combobox.isMouseOver = true;
	}

	public void mouseExited(final MouseEvent mouseevent) {
		this.combobox.isMouseOver = false;
	}
}
