/*
 * Navigates to the page chosen in the "Source" property by handing that page to the ScreenManager
 * singleton. The editor restricts the picker to page containers, and saveProperties renames the
 * edit box's property to "Source" and makes it the only property. Because saveProperties reads
 * that box, getPropertyPanelItems must run first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.ScreenManager;
import j2me.items.ItemBase;

import java.util.Vector;

public class OpenPageAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;

	public OpenPageAction(int id) {
		super(id, Action.OPEN_PAGE);
		category = Action.CATEGORY_PAGE_VIEW;
	}

	@Override
	public String perform() {
		try {
			ActionProperty property = getActionProperty(SOURCE);
			if (property != null) {
				// A missing Source property is skipped. A failure inside openPage is printed, and
				// perform returns null either way.
				ScreenManager.instance.openPage(property.getPage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {

		Vector items = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, false, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		items.add(editboxPanel);

		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectProperty, String name) {
		if (pageObjectProperty != null) {
			if (name.compareTo(SOURCE) == 0) {
				pageObjectProperty.setAvailableList(false, true, false, false);
				// Only page-container items can be picked as the source.
				pageObjectProperty.setItemFilter(ItemBase.PAGE_CONTAINER);
			}
		}
	}

	@Override
	public void saveProperties() {
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	@Override
	public String toString() {
		// A non-empty type string is used as the label; otherwise the base Action label is
		// returned.
		if (type.compareTo("") != 0) {
			return type;
		} else {
			return super.toString();
		}
	}

}
