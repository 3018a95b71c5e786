/*
 * Returns the current date or a date shifted from today, as chosen by the stored "Date Type"
 * property. The property panel offers the types array in a combobox, saveProperties stores the
 * selected entry under DATE_TYPE, and perform turns that entry into a date string through
 * ScaleManager. Offsets are given to getDateWithOffset in seconds. A value that matches no type is
 * returned unchanged, and any exception makes perform return null.
 */
package j2me.action;

import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.managers.Theme;

import java.util.Vector;

public class DateAction extends Action {

	/**
	 * Order matters only for display. perform matches each entry by exact string comparison, so
	 * renaming one here without changing perform makes it fall through to the pass-through branch.
	 */
	public static String types[] = {
		"getDate",
		"getDateTime",
		"firstDayOfMonth",
		"lastDayOfMonth",
		"30DaysAgo",
		"30DaysLater",
		"7DaysAgo",
		"7DaysLater"
	};
	
	private static String DATE_TYPE = "Date Type";

	private StandartCombobox comboboxOperatorType;

	public DateAction(int actionNo) {
		super(actionNo, DATE);
		
		category = CATEGORY_DATE;
		isReturnable = true;
	}

	@Override
	public String perform() {
		try {
			ActionProperty typeActionProperty = getActionProperty(DATE_TYPE);

			// The local type shadows the inherited type field used by toString. A property whose
			// value is null concatenates to the text "null".
			String type = "";
			if (typeActionProperty != null)
				type += typeActionProperty.getValue();

			// Date offsets are given in seconds
			String returnValue = "";
			if (type.compareTo("getDate") == 0) {
				returnValue = j2me.managers.ScaleManager.getInstance().getCurrentDate();
			}
			else if (type.compareTo("getDateTime") == 0) {
				returnValue = j2me.managers.ScaleManager.getInstance().getCurrentDate() + " " + j2me.managers.ScaleManager.getInstance().getCurrentTime();
			}
			else if (type.compareTo("firstDayOfMonth") == 0) {
				// Moves back to day 1: on day 17 the offset is 86400*(1-17) = -1382400 seconds, 16
				// days earlier.
				returnValue = j2me.managers.ScaleManager.getInstance().getDateWithOffset((long)(60*60*24*(1-j2me.managers.ScaleManager.getInstance().getDayOfMonth())));
			}
			else if (type.compareTo("lastDayOfMonth") == 0) {
				int m = j2me.managers.ScaleManager.getInstance().getMonth();
				int y = j2me.managers.ScaleManager.getInstance().getYear();
				// Days remaining to month end: in a 30-day month on day 17 the offset is
				// 86400*(30-17), 13 days ahead.
				int actualNumber = AppController.daysInMonth(m, y);
				returnValue = j2me.managers.ScaleManager.getInstance().getDateWithOffset((long)(60*60*24*(actualNumber - j2me.managers.ScaleManager.getInstance().getDayOfMonth())));
			}
			else if (type.compareTo("30DaysAgo") == 0) {
				// The cast applies to 60 alone, so the whole product is computed in long.
				returnValue = j2me.managers.ScaleManager.getInstance().getDateWithOffset((long)60*60*24*(-30));
			}
			else if (type.compareTo("30DaysLater") == 0) {
				returnValue = j2me.managers.ScaleManager.getInstance().getDateWithOffset((long)60*60*24*(30));
			}
			else if (type.compareTo("7DaysAgo") == 0) {
				returnValue = j2me.managers.ScaleManager.getInstance().getDateWithOffset((long)60*60*24*(-7));
			}
			else if (type.compareTo("7DaysLater") == 0) {
				returnValue = j2me.managers.ScaleManager.getInstance().getDateWithOffset((long)60*60*24*(7));
			}
			else
				returnValue = type;

			return returnValue;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector items = new Vector();

		// Dropdown
		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(120);
		comboboxOperatorType.setHeader(Theme.dateTypeHeader);
		comboboxOperatorType.setList(types, false);
		try {
			// Before the first save the property is null and the call throws, so the combobox
			// keeps its default selection.
			comboboxOperatorType.setSelectedItem(getActionProperty(DATE_TYPE).getValue());
		} catch (Exception e) {}
		comboboxOperatorType.setBounds(10, 90, 340, 30);
		items.add(comboboxOperatorType);

		return items;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel sender, String headerText) {
		if (sender != null) {
			// Only the DATE_TYPE header is handled: its editor gets only the first list kind,
			// filled with the types constants. Other headers are left unchanged.
			if (headerText.compareTo(DATE_TYPE) == 0) {
				sender.setAvailableList(true, false, false, false);
				sender.setConstantList(types, "Types");
			}
		}
	}

	@Override
	public void saveProperties() {
		deleteAllProperties();
		
		// An empty combobox selection stores a property with a null value.
		ActionProperty typeProperty = new ActionProperty((String)comboboxOperatorType.getSelectedItem());
		typeProperty.name = DATE_TYPE;
		
		addActionProperty(typeProperty);
	}

	@Override
	public String toString() {
		// The inherited type field is shown when non-empty; otherwise the base label is used.
		String typeLbl = type;
		if (typeLbl.compareTo("") != 0)
			return typeLbl;

		return super.toString();
	}
}
