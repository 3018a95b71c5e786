/*
 * Top-level style screen that sits the center list panel and the preview panel side by side. It is
 * a singleton through getInstance, and the constructor also sets the shared instance. Showing it
 * refreshes the center list. openPreviewPanel clears the selection in both list panels, then loads
 * an item into the preview and shows it. closePreviewPanel clears the same selections and hides
 * the preview.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;
import def.CustomPanels.BasePanel;

import j2me.CssItem;
import j2me.listeners.ChangeListener;

public class StyleManagerPanel extends CustomImagePanel implements ChangeListener
{
	private static StyleManagerPanel instance;
	/**
	 * Set via setBasePanel. StyleListPanel reads its propertyField value to decide which item to
	 * focus.
	 */
	public BasePanel basePanel;

	
	private StyleCenterPanel styleCenterPanel;
	private StylePreviewPanel previewPanel;
	
	public StyleManagerPanel() {
		super("/data/newItems/alp_bg.png");
		setLayout(null);
		instance=this;
		
		addMouseListener(new StyleManagerClickListener(this));
		
		styleCenterPanel=new StyleCenterPanel();
		add(styleCenterPanel);	
		
		previewPanel=new StylePreviewPanel();
		add(previewPanel);
	}	
	
	public static StyleManagerPanel getInstance() {
		if(instance==null)
			instance=new StyleManagerPanel();
		return instance;
	}
	
	/**
	 * The children get fixed rectangles whatever w and h are: center at x=10, width 1008, then
	 * preview at 1028 = 10+1008+10, width 382.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		if(styleCenterPanel!=null)
			styleCenterPanel.setBounds(10, 0, 1008, 756);
		if(previewPanel!=null)
			previewPanel.setBounds(1028, 0, 382, 757);
		
	}

	
	
	public void setBasePanel(BasePanel basePanel) {
		this.basePanel = basePanel;
	}


	@Override
	public void onChange(Object listener) {
		
	}

	@Override
	public void onDoubleClicked(Object listener) {
		
	}
	
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);	
		// Refreshes only when shown, not when hidden.
		if(b) {
			if(styleCenterPanel!=null)
				styleCenterPanel.refreshList();
		}
	}
	
	public void openPreviewPanel(CssItem item) {
		if(previewPanel!=null) {
			// Clearing both selections first keeps rows from staying highlighted while the preview
			// shows another item.
			styleCenterPanel.listPanel.clearSelected();
			styleCenterPanel.defaultsPanel.clearSelected();
			previewPanel.setItem(item);
			previewPanel.setVisible(true);
		}
	}
	
	/**
	 * Called after each list rebuild and by the preview's close button.
	 */
	public void closePreviewPanel() {
		if(previewPanel!=null) {
			if(styleCenterPanel!=null && styleCenterPanel.listPanel!=null)
				styleCenterPanel.listPanel.clearSelected();
			if(styleCenterPanel!=null && styleCenterPanel.defaultsPanel!=null)
				styleCenterPanel.defaultsPanel.clearSelected();
			previewPanel.setVisible(false);
		}
	}
	
}
