/*
 * Mouse listener that holds a BasePanel; its enter and exit handlers are empty, so hovering
 * changes nothing.
 */
package def.CustomPanels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BasePanelHoverListener extends MouseAdapter 
{
	final BasePanel panel;

	BasePanelHoverListener(final BasePanel panel) 
	{
		super();
		this.panel = panel;
	}
	public void mouseEntered(MouseEvent e) 
	{
	}
	
	public void mouseExited(MouseEvent e) 
	{
	}
	


}
