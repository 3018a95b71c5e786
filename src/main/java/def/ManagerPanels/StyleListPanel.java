/*
 * Gallery of styles from CssManager. initItems builds one StyleViewPanel for each item whose scope
 * is exactly "ALL" and whose panel's search() passes, then closes the preview. refreshList
 * re-selects the item whose id matches the property value of the manager's base panel. getInstance
 * and the constructor both set the shared instance.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.CssItem;
import j2me.managers.CssManager;

import java.util.Vector;

public class StyleListPanel extends GalleryBasePanel {	
	public static StyleListPanel instance;
	
	public StyleListPanel() {
		super(187,135,40,26);
		TOP_SPACE=0;
		BOTTOM_SPACE=0;
		instance=this;
	}
	
	public static StyleListPanel getInstance() {
		if(instance==null)
			instance=new StyleListPanel();
		return instance;
	}
	
	/**
	 * id must be an Integer, and every panel must hold a CssItem. Each panel whose item id matches
	 * is loaded and scrolled to.
	 */
	public void focusItem(Object id) {
		BaseViewPanel panel;
		if(objectPanels!=null && id!=null) {
			for(int i=0;i<objectPanels.size();i++) {
				panel=objectPanels.elementAt(i);
				if(panel!=null) {
					CssItem item=(CssItem)panel.currentItem;
					if(item.getId()==(Integer)id) {
						panel.load();
						gotoXY(panel.getLocation());	
					}
						
				}
			}
		}
	}
	
	@Override
	public void refreshList() {
		super.refreshList();
		// Focusing after the rebuild keeps the selection on the item being edited, if a base panel
		// is set.
		if(StyleManagerPanel.getInstance().basePanel!=null)
			focusItem(StyleManagerPanel.getInstance().basePanel.propertyField.getValue());
	}
	
	@Override
	public void initItems() {
		// A fresh vector on each call, so panels from earlier builds are no longer tracked here.
		objectPanels=new Vector<BaseViewPanel>();
		StyleViewPanel rowPanelGallery;
		CssItem item;
		Vector items= CssManager.getItems();
		
		if(items!=null)
			for(int i=0;i<items.size();i++) {
				item=(CssItem)items.elementAt(i);
				// compareTo gives a case-sensitive exact match, so only items scoped "ALL" are
				// listed.
				if(item.scope.compareTo("ALL")==0) {
					rowPanelGallery=new StyleViewPanel();
					rowPanelGallery.setItem(item);
					
					// Panels that fail search() are neither tracked nor added to the pane.
					if(rowPanelGallery.search()) {
						objectPanels.add(rowPanelGallery);
						pane.add(rowPanelGallery);
					}
				}
			}
		
		// Closing the preview also clears the selection in both list panels after each rebuild.
		StyleManagerPanel.getInstance().closePreviewPanel();
	}
	
	
}
