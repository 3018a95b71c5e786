/*
 * Defines a component action that simulates a tap on the item chosen in its Source property.
 * perform gives that item default focus on its page and computes a screen point from the item's
 * paint position, layout offset and page origin. It then delivers a pointer release at that point
 * and returns an HTML span holding the item's description.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.ItemBase;

import java.util.Vector;

public class TouchAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel = null;

	public TouchAction(int id) {
		super(id, TOUCH);
		category = CATEGORY_COMPONENT;
	}

	public String perform() {
		String result = null;

		try {
			ActionProperty ap = getActionProperty(SOURCE);
			// Without a property or an item, and on any exception, the result is null.
			if (ap == null)
				return null;

			ItemBase parent = ap.getItem();
			if (parent == null)
				return null;

			int origin_x;
			int origin_y;

			parent.page.setDeafultFocus(parent);

			// Each coordinate adds three offsets: for example, paint x 10, layout x 5 and page
			// originX 100 give a release at x 115.
			origin_x = parent.getPaintPositionX() + parent.getRalativeLayoutPositionX() + parent.page.originX;
			origin_y = parent.getPaintPositionY() + parent.getRalativeLayoutPositionY() + parent.page.originY;

			// Only a release is sent, with no press event before it.
			parent.pointerReleased(origin_x, origin_y);

			result = "<span style=\"background-color:#32450a;color:#ffffff\"> " + parent.getAllDescription() + " </span>";

		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public Vector getPropertyPanelItems() {
		Vector v = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		v.add(editboxPanel);

		return v;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pcontrol, String name) {

		if (pcontrol == null)
			return;

		if (name.compareTo(SOURCE) == 0) {
			pcontrol.setAvailableList(false, true, true, false);
		}
	}

	public void saveProperties() {
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(((SpecialEditboxPanel) editboxPanel).itemProperty);
	}

	public String toString() {
		if (type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}
}
