/*
 * Describes a two-button dialog (title, message, positive and negative button labels) shown
 * through the simulator popup singleton, which reads the values from this action. The editor
 * builds four edit boxes; saveProperties renames their properties to the constants and rebuilds
 * the list, so it needs getPropertyPanelItems to have run first. initEvents exposes a
 * positive-click and a negative-click event, one per button.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;
import def.Popups.SimulatorPopUp;

import j2me.Action;
import j2me.Event;
import j2me.managers.Theme;

import java.util.Vector;

public class OpenDialogYesNoAction extends Action {

	public static String TITLE = "Title";
	public static String MESSAGE = "Message";
	public static String POSITIVE_BUTTON_NAME = "Positive ButtonName";
	public static String NEGATIVE_BUTTON_NAME = "Negative ButtonName";

	private SpecialEditboxPanel editboxTitle;
	private SpecialEditboxPanel editboxMessage;
	private SpecialEditboxPanel editboxPositiveButtonName;
	private SpecialEditboxPanel editboxNegativeButtonName;
	private boolean inUse = false;

	public OpenDialogYesNoAction(int id) {
		super(id, Action.OPEN_DIALOG_YES_NO);
		category = Action.CATEGORY_DEVICE;
		hasEvent = true;
	}

	/**
	 * Builds a preset dialog in the utilities category and does not set hasEvent. It relies on
	 * getActionProperty returning a property for all four names right after super(...); a null
	 * there would throw from this constructor.
	 */
	public OpenDialogYesNoAction(int id, String title, String message, String positiveButtonName,
			String negativeButtonName) {
		super(id, Action.OPEN_DIALOG_YES_NO);
		category = Action.CATEGORY_UTILITIES;
		getActionProperty(TITLE).setValue(title);
		getActionProperty(MESSAGE).setValue(message);
		getActionProperty(POSITIVE_BUTTON_NAME).setValue(positiveButtonName);
		getActionProperty(NEGATIVE_BUTTON_NAME).setValue(negativeButtonName);
	}

	@Override
	public String perform() {
		try {
			SimulatorPopUp.getInstance().openDialogPopup(this);
		} catch (Exception e) {
			// Unlike the single-button variant, a failure here is printed, but perform still
			// returns null.
			e.printStackTrace();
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

		editboxPositiveButtonName = new SpecialEditboxPanel("", true);
		// Header text comes from Theme, while the property keeps the name POSITIVE_BUTTON_NAME.
		editboxPositiveButtonName.setHeader(Theme.positiveButtonName);
		editboxPositiveButtonName.setAvailableList(true, true, true, true);
		editboxPositiveButtonName.setActionProperty(getActionProperty(POSITIVE_BUTTON_NAME));
		items.add(editboxPositiveButtonName);

		editboxNegativeButtonName = new SpecialEditboxPanel("", true);
		editboxNegativeButtonName.setHeader(Theme.negativeButtonName);
		// Only this box gets explicit bounds here: x 10, y 195, 340 wide, 30 high.
		editboxNegativeButtonName.setBounds(10, 195, 340, 30);
		editboxNegativeButtonName.setAvailableList(true, true, true, true);
		editboxNegativeButtonName.setActionProperty(getActionProperty(NEGATIVE_BUTTON_NAME));
		items.add(editboxNegativeButtonName);

		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectProperty, String name) {

		if (pageObjectProperty != null) {
			if (name.compareTo(TITLE) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
			} else if (name.compareTo(MESSAGE) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
			} else if (name.compareTo(POSITIVE_BUTTON_NAME) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
			} else if (name.compareTo(NEGATIVE_BUTTON_NAME) == 0) {
				pageObjectProperty.setAvailableList(true, true, true, true);
			}
		}
	}

	@Override
	public void saveProperties() {

		// Clearing first means each save leaves exactly four properties, added in the order title,
		// message, positive, negative.
		deleteAllProperties();

		editboxTitle.itemProperty.name = TITLE;
		editboxMessage.itemProperty.name = MESSAGE;
		editboxPositiveButtonName.itemProperty.name = POSITIVE_BUTTON_NAME;
		editboxNegativeButtonName.itemProperty.name = NEGATIVE_BUTTON_NAME;

		addActionProperty(editboxTitle.itemProperty);
		addActionProperty(editboxMessage.itemProperty);
		addActionProperty(editboxPositiveButtonName.itemProperty);
		addActionProperty(editboxNegativeButtonName.itemProperty);
	}

	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			return type;
		} else {
			return super.toString();
		}
	}

	/**
	 * Events are added positive first and then negative, which lines them up with the two buttons.
	 */
	@Override
	public void initEvents() {
		Event eventExecute = new Event(Event.ON_POSITIVE_CLICK);
		events.add(eventExecute);

		Event eventCancel = new Event(Event.ON_NEGATIVE_CLICK);
		events.add(eventCancel);
	}
}
