/*
 * On every mouse move, sets the window's current close button cursor to predefined type 12;
 * getCloseComponent attaches it to that button.
 */
package def.Popups;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RoundedWindowCursorListener extends MouseAdapter
{
	final RoundedWindow window;
	
	RoundedWindowCursorListener(RoundedWindow window) {
		this.window = window;
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		this.window.closeButton.setCursor(Cursor.getPredefinedCursor(12));
	}

}
