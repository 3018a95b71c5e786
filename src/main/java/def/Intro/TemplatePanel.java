/*
 * Shows the template gallery for the intro pop-up, built from IntroPopUp's templates array. After
 * building it focuses the first template, and it reports selection changes to its own listener
 * through pokeListener. getSelectedTempName gives the chosen template's FlxFile.
 */
package def.Intro;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.modules.Template;

import java.util.Vector;

public class TemplatePanel extends GalleryBasePanel {

	private static TemplatePanel instance;

	public TemplatePanel() {
		super(125, 197, 15, 0);
		LEFT_SPACE = 0;
		RIGHT_SPACE = 0;
		isVertical = false;
		instance = this;
	}

	public static TemplatePanel getInstance() {
		if (instance == null) {
			instance = new TemplatePanel();
		}
		return instance;
	}

	@Override
	public void initItems() {
		objectPanels = new Vector<BaseViewPanel>();
		// A null array leaves the gallery empty and focuses nothing.
		Template[] temp = IntroPopUp.getInsatnce().templates;
		if (temp != null) {
			for (Template elm : temp) {
				TemplateViewPanel panel = new TemplateViewPanel();
				panel.setListener(this);
				panel.setItem(elm);
				objectPanels.add(panel);
				pane.add(panel);
			}
			// Focusing the first template makes a selection exist as soon as the list is built;
			// an empty gallery has none.
			focusItem(temp.length > 0 ? temp[0] : null);
		}

	}

	/**
	 * Matching is by template ID, not by reference. Each tile whose ID matches gets the given
	 * object, reloads, is scrolled to with gotoXY, and is passed to the base class's onChange.
	 */
	public void focusItem(Object item) {
		if (objectPanels == null || item == null) {
			return;
		}
		for (int i = 0; i < objectPanels.size(); i++) {
			BaseViewPanel panel = objectPanels.elementAt(i);
			if (panel != null) {
				Template cItem = (Template) panel.currentItem;
				if (item instanceof Template) {
					if (cItem.ID == ((Template) item).ID) {
						panel.currentItem = (Template) item;
						panel.load();
						gotoXY(panel.getLocation());
						super.onChange(panel);
					}
				}
			}
		}
	}

	public String getSelectedTempName() {
		if(selectedItem != null)
			return ((Template) selectedItem).FlxFile;
		return null;
	}
	
	@Override
	public void onChange(Object arg) {
		if (arg != null && arg instanceof BaseViewPanel) {
			// The selection is taken from the tile's currentItem, so a tile refreshed by focusItem
			// reports the object it was given. The listener is poked even when arg is not a tile.
			selectedItem = ((BaseViewPanel) arg).currentItem;
		}
		pokeListener();
	}

}
