/*
 * Describes a device dialog with a title, a message and a single button. perform hands the whole
 * action to the simulator popup singleton, which reads the values from this action. Three edit
 * boxes made in getPropertyPanelItems are read back by saveProperties, so that method must run
 * first. initEvents offers one positive-click event that other actions can hang off the button.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;
import def.Popups.SimulatorPopUp;

import j2me.Action;
import j2me.Event;
import j2me.managers.Theme;

import java.util.Vector;

public class OpenDialogOkAction extends Action {

	public static String TITLE = "Title";
	public static String MESSAGE = "Message";
	public static String BUTTON_NAME = "ButtonName";

	private SpecialEditboxPanel editboxTitle;
	private SpecialEditboxPanel editboxMessage;
	private SpecialEditboxPanel editboxButtonName;
	private boolean inUse = false;

	public OpenDialogOkAction(int id) {
		super(id, Action.OPEN_DIALOG_OK);
		category = Action.CATEGORY_DEVICE;
		// Marks the action as having events; initEvents supplies the single ON_POSITIVE_CLICK
		// entry.
		hasEvent = true;
	}

	@Override
	public String perform() {
		try {
			// The popup receives the action itself rather than extracted strings. A failure here
			// is swallowed and perform returns null.
			SimulatorPopUp.getInstance().openDialogPopup(this);
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {

		Vector items = new Vector();

		editboxTitle = new SpecialEditboxPanel("", true);
		editboxTitle.setHeader(TITLE);
		editboxTitle.setAvailableList(true, true, true, true);
		editboxTitle.setActionProperty(getActionProperty(TITLE));
		items.add(editboxTitle);

		editboxMessage = new SpecialEditboxPanel("", true);
		editboxMessage.setHeader(MESSAGE);
		editboxMessage.setAvailableList(true, true, true, true);
		editboxMessage.setActionProperty(getActionProperty(MESSAGE));
		items.add(editboxMessage);

		editboxButtonName = new SpecialEditboxPanel("", true);
		// The visible header comes from Theme, while the stored property name stays "ButtonName".
		editboxButtonName.setHeader(Theme.buttonName);
		editboxButtonName.setAvailableList(true, true, true, true);
		editboxButtonName.setActionProperty(getActionProperty(BUTTON_NAME));
		items.add(editboxButtonName);

		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectProperty, String name) {

		if (pageObjectProperty != null) {
			if (name.compareTo(TITLE) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
			} else if (name.compareTo(MESSAGE) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
			} else if (name.compareTo(BUTTON_NAME) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
			}
		}
	}

	@Override
	public void saveProperties() {

		// Each panel's property is renamed before it is re-added, so lookups by TITLE, MESSAGE and
		// BUTTON_NAME find them after the rebuild.
		deleteAllProperties();

		editboxTitle.itemProperty.name = TITLE;
		editboxMessage.itemProperty.name = MESSAGE;
		editboxButtonName.itemProperty.name = BUTTON_NAME;

		addActionProperty(editboxTitle.itemProperty);
		addActionProperty(editboxMessage.itemProperty);
		addActionProperty(editboxButtonName.itemProperty);
	}

	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			return type;
		} else {
			return super.toString();
		}
	}

	@Override
	public void initEvents() {
		Event eventExecute = new Event(Event.ON_POSITIVE_CLICK);
		events.add(eventExecute);
	}
}
