/*
 * Sets the hand cursor on its BaseViewPanel each time the mouse moves over it; nothing here
 * restores the default cursor.
 */
package def.CustomPanels;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BaseViewPanelCursorListener extends MouseAdapter 
{
	final BaseViewPanel panel;

	BaseViewPanelCursorListener(final BaseViewPanel panel) 
	{
		super();
		this.panel = panel;
	}
	public void mouseMoved(MouseEvent e) 
	{
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
