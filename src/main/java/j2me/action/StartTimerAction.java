/*
 * Defines a timer action that starts the timer item chosen in its Source property.
 * getPropertyPanelItems builds the Source editor and saveProperties stores it back under the
 * Source name, which is the name perform looks up. The panel therefore has to be built before
 * saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.ItemBase;
import j2me.items.TimerObject;

import java.util.Vector;

public class StartTimerAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel = null;

	public StartTimerAction(int id) {
		super(id, START_TIMER);
		category = CATEGORY_TIMER;
	}

	public String perform() {
		try {
			ActionProperty ap = getActionProperty(SOURCE);
			if (ap != null) {
				ItemBase obj = (ItemBase) ap.getItem();
				if (obj != null) {
					// Only items whose objectType is TIMER are cast and started. Any other item, a
					// missing property or item, or an exception leaves the action doing nothing
					// and returning null.
					if (obj.objectType.compareTo(ItemBase.TIMER) == 0) {
						TimerObject t = (TimerObject) obj;
						t.startTimer();
					}
				}
			}

		} catch (Exception e) {

		}
		return null;
	}

	public Vector getPropertyPanelItems() {
		Vector v = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		v.add(editboxPanel);

		return v;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pcontrol, String name) {

		if (pcontrol == null)
			return;

		if (name.compareTo(SOURCE) == 0) {
			pcontrol.setAvailableList(false, true, true, false);
			// Unlike the editor in getPropertyPanelItems, this one also filters the offered items
			// to TIMER.
			pcontrol.setItemFilter(ItemBase.TIMER);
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
