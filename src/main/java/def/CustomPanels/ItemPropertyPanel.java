/*
 * Edits, through a combo box, a property that refers to a page or to an item on a page. For an
 * ActionProperty field, the choices are frame-layout items inside container pages, each as a fresh
 * ActionProperty of page and item id. For other fields, the choices are the non-container pages,
 * and the field holds a page id. Page id 1 is left out of both lists.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomLabel;

import j2me.ActionProperty;
import j2me.AppController;
import j2me.PropertyField;
import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.PageContainer;

import java.util.Vector;

public class ItemPropertyPanel extends BasePanel {

	private String currentValue;
	private Vector items;
	private ActionProperty currentResource;

	private CustomLabel header;
	private CustomCombobox cmbbox;

	public ItemPropertyPanel(PropertyField pd) {
		super("/data/properties/panel_bg_66.png");

		PANEL_HEIGHT = 66;
		propertyField = pd;

		initHeader(header = new CustomLabel(""), 2);

		if (pd != null) {
			if (pd.getFieldType().equals(ActionProperty.class)) {
				items = getAllFrameLayouts();
				initComboBox(cmbbox = new CustomCombobox(CustomCombobox.TYPE_GENERIC), items);
			} else {
				items = getAllPages();
				initComboBox(cmbbox = new CustomCombobox(CustomCombobox.TYPE_GENERIC), items);
			}
		}
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		if (header != null) {
			header.setBounds(16, 6, width - 36, 20);
		}

		if (cmbbox != null) {
			cmbbox.setBounds((width - 305) / 2, 30, 305, 30);
		}
	}

	public void setItem(ItemBase itemBase) {
		super.setItem(itemBase);

		getCurrentItem();
		if (propertyField != null) {
			header.setText(propertyField.getName());
			if (propertyField.getFieldType().equals(ActionProperty.class)) {
				currentResource = (ActionProperty) propertyField.getValue();
				// The list holds separate ActionProperty objects, so the matching entry is found
				// by comparing ids; with no match, null is selected.
				cmbbox.setSelectedItem(getItemProperty(currentResource));
			} else {
				int pageId = (Integer) propertyField.getValue();
				cmbbox.setSelectedItem(ScreenManager.instance.getPage(pageId));
			}
		}
	}

	public void onChange(Object obj) {
		ItemBase pb = getCurrentItem();
		if (obj != null && pb != null) {
			try {
				Object o = cmbbox.getSelectedItem();
				if (o instanceof ActionProperty) {
					ActionProperty item = (ActionProperty) o;
					// Ids are copied into the item's existing ActionProperty in place, so the
					// field keeps the same instance.
					currentResource.pageId = item.pageId;
					currentResource.itemId = item.itemId;
				} else if (o instanceof Page) {
					Page item = (Page) o;
					propertyField.setValue(item.getId());
				}

				pb.repaint();
				// The outline is refreshed unless the edited item is itself a Page.
				if (!(pb instanceof Page)) {
					AppController.systemPanelManager.refreshOutlinePanel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first list entry with the same page and item id, or null when the list is absent
	 * or nothing matches.
	 */
	public ActionProperty getItemProperty(ActionProperty res) {
		if (items == null) {
			return null;
		}

		for (Object o : items) {
			if (o instanceof ActionProperty) {
				ActionProperty item = (ActionProperty) o;
				if (res.pageId == item.pageId && res.itemId == item.itemId) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Only FRAME_LAYOUT items inside PageContainer pages qualify; null pages, page id 1 and null
	 * items are skipped.
	 */
	public Vector getAllFrameLayouts() {
		Vector ps = new Vector();

		if (ScreenManager.instance.allPages == null) {
			return ps;
		}

		for (int j = 0; j < ScreenManager.instance.allPages.size(); j++) {
			Page page = (Page) ScreenManager.instance.allPages.elementAt(j);
			if (page == null || page.id == 1) {
				continue;
			}

			if (page instanceof PageContainer == false) {
				continue;
			}

			for (int i = 0; i < page.getItemSize(); i++) {
				ItemBase item = page.getItemByIndex(i);
				if (item == null) {
					continue;
				}

				if (item.getType().compareTo(ItemBase.FRAME_LAYOUT) == 0) {
					ps.add(new ActionProperty(page.getId(), page.getItemByIndex(i).getId()));
				}
			}
		}
		return ps;
	}

	/**
	 * Collects non-container pages, skipping null pages and page id 1; the result is empty when no
	 * page list exists.
	 */
	public Vector getAllPages() {
		Vector ps = new Vector();

		if (ScreenManager.instance.allPages == null) {
			return ps;
		}

		for (int j = 0; j < ScreenManager.instance.allPages.size(); j++) {
			Page page = (Page) ScreenManager.instance.allPages.elementAt(j);
			if (page == null || page.id == 1) {
				continue;
			}

			if (page instanceof PageContainer == false) {
				ps.add(page);
			}
		}
		return ps;
	}
}
