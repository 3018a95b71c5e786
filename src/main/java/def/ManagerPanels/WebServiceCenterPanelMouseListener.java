package def.ManagerPanels;

import java.awt.event.MouseAdapter;

/**
 * Does nothing; added to the web-service manager window so its clicks do not reach the overlay or
 * the design canvas beneath it.
 */
class WebServiceCenterPanelMouseListener extends MouseAdapter 
{
	final WebServiceCenterPanel panel;

	WebServiceCenterPanelMouseListener(final WebServiceCenterPanel panel) 
	{
		super();
		this.panel = panel;
	}
}
