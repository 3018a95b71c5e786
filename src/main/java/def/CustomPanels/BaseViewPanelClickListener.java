/*
 * Sends mouse events to a BaseViewPanel: a press pokes its listener and then loads it, a release
 * unloads it unless keepSelection is set, and a double click calls onDoubleClick.
 */
package def.CustomPanels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BaseViewPanelClickListener extends MouseAdapter 
{
	final BaseViewPanel panel;

	BaseViewPanelClickListener(final BaseViewPanel panel) 
	{
		super();
		this.panel = panel;
	}
	public void mouseClicked(MouseEvent e) 
	{
		if(e.getClickCount()==2)
			panel.onDoubleClick();
	}

	public void mousePressed(MouseEvent e) 
	{
		panel.pokeListener();
		panel.load();
	}
	
	public void mouseReleased(MouseEvent e) 
	{
		if(!panel.keepSelection)
			panel.unload();
	}
	
}
