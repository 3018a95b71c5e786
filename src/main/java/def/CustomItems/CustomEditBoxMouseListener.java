package def.CustomItems;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only toggles the edit box's isMouseOver flag on entry and exit.
 */
class CustomEditBoxMouseListener extends MouseAdapter {
	final CustomEditBox box;

	CustomEditBoxMouseListener(final CustomEditBox instance) {
		this.box = instance;
	}

	public void mouseEntered(final MouseEvent mouseevent) {
		this.box.isMouseOver = true;
	}

	public void mouseExited(final MouseEvent mouseevent) {
		this.box.isMouseOver = false;
	}
}
