/*
 * Shows a gallery of CssItems from CssManager, each as a StyleViewPanel, and can select one by its
 * integer id. On refresh, it re-selects the style whose id is held in StyleManagerPanel's base
 * panel property field. Rebuilding the items also closes StyleManagerPanel's preview panel.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.CssItem;
import j2me.managers.CssManager;

import java.util.Vector;

public class StyleDefaultsPanel extends GalleryBasePanel {

	public static StyleDefaultsPanel instance;

	public StyleDefaultsPanel() {
		// Uses a background image, with 187 and 135 as the first size pair and 22 and 26 as the
		// second.
		super("/data/styles/default_zemin.png", 161 + 26, 135, 22, 26);
		TOP_SPACE = 0;
		BOTTOM_SPACE = 0;
		instance = this;
	}

	public static StyleDefaultsPanel getInstance() {
		if (instance == null) {
			instance = new StyleDefaultsPanel();
		}

		return instance;
	}

	public void focusItem(Object obj) {

		if (objectPanels == null || obj == null) {
			return;
		}

		for (int i = 0; i < objectPanels.size(); i++) {
			BaseViewPanel panel = (BaseViewPanel) objectPanels.elementAt(i);

			if (panel != null) {
				CssItem currentItem = (CssItem) panel.currentItem;
				// obj must be an Integer, because any other type fails this cast. Every row whose
				// CssItem has that id is loaded and scrolled to.
				int id = (Integer) obj;

				if (currentItem.getId() == id) {
					panel.load();
					gotoXY(panel.getLocation());
				}
			}
		}
	}

	@Override
	public void refreshList() {

		super.refreshList();

		// The focus is applied only when StyleManagerPanel has a base panel to read the current
		// value from.
		if (StyleManagerPanel.getInstance().basePanel != null) {
			focusItem(StyleManagerPanel.getInstance().basePanel.propertyField.getValue());
		};
	}

	@Override
	public void initItems() {
		// The gallery is rebuilt each time rather than updated in place.
		objectPanels = new Vector<BaseViewPanel>();
		Vector avl = CssManager.getItems();
		if (avl != null) {
			for (int i = 0; i < avl.size(); i++) {
				CssItem obj = (CssItem) avl.elementAt(i);
				// Only styles whose scope is not ALL are listed.
				if (obj.scope.compareTo("ALL") != 0) {
					StyleViewPanel p = new StyleViewPanel();
					p.setItem(obj);
					objectPanels.add(p);
					pane.add(p);
				}
			}
		}

		// Rebuilding the list closes any open style preview, so the preview never shows an item
		// whose row was just replaced.
		StyleManagerPanel.getInstance().closePreviewPanel();
	}

}
