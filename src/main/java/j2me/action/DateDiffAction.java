/*
 * Computes the distance between two dates, measured from the first to the second, and returns it
 * as a whole number of days, weeks, months or years. Both params are parsed by
 * ScaleManager.parseDate, shifted to local wall-clock milliseconds, subtracted, and truncated to
 * days. The day count is then divided by a fixed unit length. The property panel, the cross-linked
 * editbox lists and saveProperties follow the same pattern as the other date actions, so
 * saveProperties needs getPropertyPanelItems to have run first. Any failure returns null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.listeners.ChangeListener;

import java.util.Calendar;
import java.util.Vector;

public class DateDiffAction extends Action implements ChangeListener {

	/**
	 * Matched literally against Result Type in perform; an unknown value gives 0.
	 */
	public static String units[] = {"day", "week", "month", "year"};
	
	private static String FIRST_PARAM = "First Param";
	private static String SECOND_PARAM = "Second Param";
	private static String RESULT_TYPE = "Result Type";

	private SpecialEditboxPanel editboxFirstParam;
	private SpecialEditboxPanel editboxSecondParam;
	private StandartCombobox comboboxResultType;
	
	public DateDiffAction(int actionNo) {
		super(actionNo, DATE_DIFF);
		
		category = CATEGORY_DATE;
		isReturnable = true;
	}

	@Override
	public String perform() {
		try {
			ActionProperty firstParamActionProperty = getActionProperty(FIRST_PARAM);
			ActionProperty resultTypeActionProperty = getActionProperty(RESULT_TYPE);
			ActionProperty secondParamActionProperty = getActionProperty(SECOND_PARAM);

			String firstParam = "";
			String resultType = "";
			String secondParam = "";
			// A missing property gives an empty string; a null value gives the text "null".
			if (firstParamActionProperty != null)
				firstParam += firstParamActionProperty.getValue();
			if (resultTypeActionProperty != null)
				resultType += resultTypeActionProperty.getValue();
			if (secondParamActionProperty != null)
				secondParam += secondParamActionProperty.getValue();

			Calendar firstParamCal = j2me.managers.ScaleManager.getInstance().parseDate(firstParam);
			Calendar secondParamCal = j2me.managers.ScaleManager.getInstance().parseDate(secondParam);
			// Adding zone and DST offsets turns each instant into local wall-clock time. Without
			// this, a span crossing a DST change could be 23 hours long and truncate to 0 days
			// instead of 1.
			long timeInMilliseconds1 = firstParamCal.getTimeInMillis() + firstParamCal.get(Calendar.ZONE_OFFSET) + firstParamCal.get(Calendar.DST_OFFSET);
			long timeInMilliseconds2 = secondParamCal.getTimeInMillis() + secondParamCal.get(Calendar.ZONE_OFFSET) + secondParamCal.get(Calendar.DST_OFFSET);
			// Positive when the second date is later, negative when it is earlier.
			long difference = (timeInMilliseconds2 - timeInMilliseconds1);
			
			// TimeUnit.convert truncates toward zero: 47 hours gives 1 day, and -36 hours gives
			// -1.
			long diffInDays = java.util.concurrent.TimeUnit.DAYS.convert(difference, java.util.concurrent.TimeUnit.MILLISECONDS);

			// Stays 0 when the result type matches none of the units.
			int returnValue = 0;
			if (resultType.compareTo("day") == 0)
				returnValue = (int)diffInDays;
			else if (resultType.compareTo("week") == 0)
				returnValue = (int)diffInDays/7;
			else if (resultType.compareTo("month") == 0)
				returnValue = (int)diffInDays/30;
			else if (resultType.compareTo("year") == 0)
				returnValue = (int)diffInDays/365;
				
			// Concatenation turns the int into its decimal text.
			return returnValue + "";
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public Vector getPropertyPanelItems() {
		Vector items = new Vector();

		// Text editboxes
		editboxFirstParam = new SpecialEditboxPanel("", true);
		editboxFirstParam.setHeader(FIRST_PARAM);
		editboxFirstParam.setAvailableList(true, true, true, true);
		editboxFirstParam.setActionProperty(getActionProperty(FIRST_PARAM));
		editboxFirstParam.setValueChangeListener(this);
		items.add(editboxFirstParam);
		
		editboxSecondParam = new SpecialEditboxPanel("", true);
		editboxSecondParam.setHeader(SECOND_PARAM);
		editboxSecondParam.setAvailableList(true, true, true, true);
		editboxSecondParam.setActionProperty(getActionProperty(SECOND_PARAM));
		editboxSecondParam.setValueChangeListener(this);
		items.add(editboxSecondParam);
		
		comboboxResultType = new StandartCombobox();
		comboboxResultType.setHeaderWidth(120);
		comboboxResultType.setHeader(RESULT_TYPE);
		comboboxResultType.setList(units, false);
		try {
			// Index 0 is selected first. When no Result Type is stored, getValue on null throws,
			// and the catch selects "day" again.
			comboboxResultType.setSelectedIndex(0);
			comboboxResultType.setSelectedItem(getActionProperty(RESULT_TYPE).getValue());
		} catch (Exception e) {
			comboboxResultType.setSelectedIndex(0);
		}
		comboboxResultType.setBounds(10, 125, 340, 30);
		items.add(comboboxResultType);
		
		return items;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel sender, String headerText) {
		if (sender != null) {
			// Each date param accepts all four list kinds and offers the other param's stored
			// property.
			if (headerText.compareTo(FIRST_PARAM) == 0) {
				sender.setAvailableList(true, true, true, true);
				
				ActionProperty valueActionProperty = getActionProperty(SECOND_PARAM);
				if (valueActionProperty != null)
					sender.setListWithItemProperty(valueActionProperty);
			}
			else if (headerText.compareTo(SECOND_PARAM) == 0) {
				sender.setAvailableList(true, true, true, true);

				ActionProperty sourceActionProperty = getActionProperty(FIRST_PARAM);
				if (sourceActionProperty != null)
					sender.setListWithItemProperty(sourceActionProperty);
			}
			else if (headerText.compareTo(RESULT_TYPE) == 0) {
				// Result Type is limited to the first list kind with the units constants.
				sender.setAvailableList(true, false, false, false);
				sender.setConstantList(units, RESULT_TYPE);
			}
		}
	}

	@Override
	public void saveProperties() {
		// Existing properties are removed first, so each save stores exactly three.
		deleteAllProperties();
		
		// The editboxes' itemProperty objects are renamed and stored as they are.
		editboxFirstParam.itemProperty.name = FIRST_PARAM;
		ActionProperty typeProperty = new ActionProperty((String)comboboxResultType.getSelectedItem());
		typeProperty.name = RESULT_TYPE;
		editboxSecondParam.itemProperty.name = SECOND_PARAM;
		
		addActionProperty(editboxFirstParam.itemProperty);
		addActionProperty(editboxSecondParam.itemProperty);
		addActionProperty(typeProperty);
	}

	@Override
	public String toString() {
		String typeLbl = type;
		if (typeLbl.compareTo("") != 0)
			return typeLbl;

		return super.toString();
	}

	@Override
	public void onChange(Object sender) {
		if (sender != null) {
			// Reads the stored FIRST_PARAM property rather than the editbox's unsaved value, so
			// the other list reflects the last save.
			if (sender.equals(editboxFirstParam)) {
				editboxSecondParam.setListWithItemProperty(getActionProperty(FIRST_PARAM));
			}
			else if (sender.equals(editboxSecondParam)) {
				editboxFirstParam.setListWithItemProperty(getActionProperty(SECOND_PARAM));
			}
		}
	}

	@Override
	public void onDoubleClicked(Object sender) {
	}
}
