/*
 * Acts as the background container for the web service screen and holds one WebServiceCenterPanel.
 * Both the constructor and the lazy getInstance set the static instance, so the last panel built
 * wins. Each time it is shown, the center panel's list is rebuilt and its preview closed.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;
import def.CustomPanels.BasePanel;

public class WebServicesManagerPanel extends CustomImagePanel {

	private static WebServicesManagerPanel instance;
	public BasePanel basePanel;
	
	public Object currentObject;
	private WebServiceCenterPanel webServiceCenterPanel;
	
	public WebServicesManagerPanel() {
		super("/data/newItems/alp_bg.png");
		setLayout(null);
		
		instance = this;
		addMouseListener(new WebServicesMouseListener(this));
		
		webServiceCenterPanel = new WebServiceCenterPanel();
		add(webServiceCenterPanel);
	}
	
	public static WebServicesManagerPanel getInstance() {
		if (instance == null) {
			instance = new WebServicesManagerPanel();
		}
		
		return instance;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		if (webServiceCenterPanel != null) {
			// The center panel keeps its own fixed size at x 10 whatever this panel's size is.
			webServiceCenterPanel.setBounds(10,0, webServiceCenterPanel.PANEL_WIDTH, webServiceCenterPanel.PANEL_HEIGHT);
		}
	}
	
	public void setBasePanel(BasePanel basePanel) {
		this.basePanel = basePanel;
	}
	
	@Override
	public void setVisible(boolean status) {
		super.setVisible(status);
		
		// Runs only on show, so hiding keeps the center panel's state.
		if (status && webServiceCenterPanel != null) {
			webServiceCenterPanel.refreshList();
			webServiceCenterPanel.closePreviewPanel();
		}
	}
}
