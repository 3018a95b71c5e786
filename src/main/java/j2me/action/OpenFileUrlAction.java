/*
 * Stands in for opening a file URL by showing the "Source" value in a plain Swing message dialog.
 * The source is edited through a single unrestricted edit box, and saveProperties reads that box
 * back, so it needs getPropertyPanelItems to have run first. initEvents offers start, finish and
 * error events for other actions to hook into.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;

import java.util.Vector;

import javax.swing.JOptionPane;

public class OpenFileUrlAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;

	public OpenFileUrlAction(int id) {
		super(id, Action.OPEN_FILE_URL);
		category = Action.CATEGORY_DEVICE;
		hasEvent = true;
	}

	@Override
	public String perform() {
		try {
			ActionProperty property = getActionProperty(SOURCE);
			if (property != null) {
				// A null parent lets Swing choose the dialog's position. The call blocks until the
				// user dismisses the dialog.
				JOptionPane.showMessageDialog(null, property.getValue(), "Open File Url", JOptionPane.PLAIN_MESSAGE);
			}
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {

		Vector items = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		items.add(editboxPanel);

		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectProperty, String name) {
		if (pageObjectProperty != null) {
			if (name.compareTo(SOURCE) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
			}
		}
	}

	@Override
	public void saveProperties() {
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	/**
	 * perform itself fires none of these three events; they are only registered so other actions
	 * can be attached to them.
	 */
	@Override
	public void initEvents() {
		Event onStart = new Event(Event.ON_START);
		events.add(onStart);

		Event onFinish = new Event(Event.ON_FINISH);
		events.add(onFinish);

		Event onError = new Event(Event.ON_ERROR);
		events.add(onError);
	}

	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			return type;
		} else {
			return super.toString();
		}
	}

}
