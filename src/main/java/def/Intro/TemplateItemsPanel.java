/*
 * Shows a horizontal gallery of the child templates of one owner template. setItem stores the
 * owner and rebuilds the list, and initItems makes a sub-template tile for each entry in the
 * owner's Items.
 */
package def.Intro;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.modules.Template;

import java.util.Vector;

public class TemplateItemsPanel extends GalleryBasePanel {

	private static TemplateItemsPanel instance;
	private Template ownerTemplate;

	public TemplateItemsPanel() {
		super(225, 357, 15, 0);
		LEFT_SPACE = 0;
		RIGHT_SPACE = 0;
		isVertical = false;
		// The static instance always points to the most recently constructed panel.
		instance = this;
	}

	/**
	 * @return the instance
	 */
	public TemplateItemsPanel getInstance() {
		if (instance == null) {
			instance = new TemplateItemsPanel();
		}
		return instance;
	}

	public void setItem(Object item) {
		if (item instanceof Template) {
			// A non-Template argument keeps the previous owner but still rebuilds the list.
			ownerTemplate = (Template) item;
		}
		refreshList();
	}

	@Override
	public void initItems() {
		objectPanels = new Vector<BaseViewPanel>();
		if (ownerTemplate != null) {
			for (Template template : ownerTemplate.Items) {
				TemplateViewPanel panel = new TemplateViewPanel();
				// isSubTemplate must be set before setItem, because setItem reads it to skip the
				// name label.
				panel.isSubTemplate = true;
				panel.setListener(this);
				panel.setItem(template);
				objectPanels.add(panel);
				pane.add(panel);
			}
		}

	}

	@Override
	public void onChange(Object arg) {

	}

}
