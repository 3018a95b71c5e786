/*
 * Adds an amount of days, weeks, months or years to a date and formats the result. Four properties
 * drive perform: Source is parsed by ScaleManager.parseDate, Value is parsed as an int, Unit picks
 * the Calendar field, and Output Format is a pattern whose dd, mm and yyyy tokens are replaced.
 * The property panel builds two editbox panels and two comboboxes, and onChange cross-links the
 * two editboxes' lists. saveProperties reads those controls, so getPropertyPanelItems must have
 * run before it. Any parse or lookup failure makes perform return null.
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

public class DateAddAction extends Action implements ChangeListener {

	/**
	 * The unit names are matched literally in perform. A unit not listed there leaves the parsed
	 * date unchanged.
	 */
	public static String units[] = {"day", "week", "month", "year"};
	/**
	 * Only dd, mm and yyyy are replaced; separators are copied as written.
	 */
	public static String formats[] = {"dd/mm/yyyy", "dd-mm-yyyy", "dd.mm.yyyy", "yyyy/mm/dd", "yyyy-mm-dd", "yyyy.mm.dd"};
	
	private static String SOURCE = "Source";
	private static String VALUE = "Value";
	private static String UNIT = "Unit";
	private static String FORMAT = "Output Format";

	private SpecialEditboxPanel editboxSource;
	private StandartCombobox comboboxUnit;
	private SpecialEditboxPanel editboxValue;
	private StandartCombobox comboboxFormat;
	
	public DateAddAction(int actionNo) {
		super(actionNo, DATE_ADD);
		
		category = CATEGORY_DATE;
		isReturnable = true;
	}

	@Override
	public String perform() {
		try {
			ActionProperty sourceActionProperty = getActionProperty(SOURCE);
			ActionProperty unitActionProperty = getActionProperty(UNIT);
			ActionProperty valueActionProperty = getActionProperty(VALUE);
			ActionProperty formatActionProperty = getActionProperty(FORMAT);

			String source = "";
			String unit = "";
			String value = "";
			String format = "";
			// A missing property leaves its string empty; a null value becomes the text "null".
			if (sourceActionProperty != null)
				source += sourceActionProperty.getValue();
			if (unitActionProperty != null)
				unit += unitActionProperty.getValue();
			if (valueActionProperty != null)
				value += valueActionProperty.getValue();
			if (formatActionProperty != null)
				format += formatActionProperty.getValue();
				
			Calendar d = j2me.managers.ScaleManager.getInstance().parseDate(source);
			// A non-numeric Value makes parseInt throw, and perform returns null.
			if (unit.compareTo("day") == 0)
				d.add(Calendar.DAY_OF_MONTH, Integer.parseInt(value));
			else if (unit.compareTo("week") == 0)
				d.add(Calendar.DAY_OF_MONTH, 7*Integer.parseInt(value));
			else if (unit.compareTo("month") == 0)
				d.add(Calendar.MONTH, Integer.parseInt(value));
			else if (unit.compareTo("year") == 0)
				d.add(Calendar.YEAR, Integer.parseInt(value));
			
			// Stays -1 when no calendar was parsed, and the -1 values are then written into the
			// pattern.
			int day = -1;
			int month = -1;
			int year = -1;
			if (d != null) {
				day = d.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH is zero-based, so 1 is added to get 1 for January.
				month = d.get(Calendar.MONTH)+1;
				year = d.get(Calendar.YEAR);
			}
			
			// A stored null value arrives here as "null", so the dotted day-first pattern is the
			// fallback.
			if (format == null || format.compareTo("null") == 0)
				format = "dd.mm.yyyy";

			// dd is replaced first, then mm, then yyyy. The numbers inserted are digits, so no
			// later token can match text put in by an earlier one.
			format = j2me.managers.ScaleManager.getInstance().replace(format, "dd", j2me.managers.ScaleManager.getInstance().formatNumber(day));
			format = j2me.managers.ScaleManager.getInstance().replace(format, "mm", j2me.managers.ScaleManager.getInstance().formatNumber(month));
			// The year is inserted without formatNumber.
			format = j2me.managers.ScaleManager.getInstance().replace(format, "yyyy", ""+(year));

			return format;
				
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public Vector getPropertyPanelItems() {
		Vector items = new Vector();

		// Text editboxes
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		editboxSource.setAvailableList(true, true, true, true);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		editboxSource.setValueChangeListener(this);
		items.add(editboxSource);
		
		comboboxUnit = new StandartCombobox();
		comboboxUnit.setHeaderWidth(120);
		comboboxUnit.setHeader(UNIT);
		comboboxUnit.setList(units, false);
		try {
			// Index 0 is selected first. If no Unit is stored, getValue is called on null and
			// throws, and the catch selects index 0 again.
			comboboxUnit.setSelectedIndex(0);
			comboboxUnit.setSelectedItem(getActionProperty(UNIT).getValue());
		} catch (Exception e) {
			comboboxUnit.setSelectedIndex(0);
		}
		comboboxUnit.setBounds(10, 125, 340, 30);
		items.add(comboboxUnit);
		
		editboxValue = new SpecialEditboxPanel("", true);
		editboxValue.setHeader(VALUE);
		editboxValue.setBounds(10, 160, 340, 30);
		editboxValue.setAvailableList(true, true, true, true);
		// Before the first save getActionProperty returns null, and the panel receives that.
		editboxValue.setActionProperty(getActionProperty(VALUE));
		editboxValue.setValueChangeListener(this);
		items.add(editboxValue);
		
		comboboxFormat = new StandartCombobox();
		comboboxFormat.setHeaderWidth(120);
		comboboxFormat.setHeader(FORMAT);
		comboboxFormat.setList(formats, false);
		try {
			comboboxFormat.setSelectedIndex(0);
			// Same default-then-restore sequence as the Unit combobox, with the first format as
			// the default.
			comboboxFormat.setSelectedItem(getActionProperty(FORMAT).getValue());
		} catch (Exception e) {
			comboboxFormat.setSelectedIndex(0);
		}
		comboboxFormat.setBounds(10, 125, 340, 30);
		items.add(comboboxFormat);
		
		return items;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel sender, String headerText) {
		if (sender != null) {
			// Source and Value accept all four list kinds, and each offers the other's stored
			// property in its list.
			if (headerText.compareTo(SOURCE) == 0) {
				sender.setAvailableList(true, true, true, true);
				
				ActionProperty valueActionProperty = getActionProperty(VALUE);
				if (valueActionProperty != null)
					sender.setListWithItemProperty(valueActionProperty);
			}
			else if (headerText.compareTo(VALUE) == 0) {
				sender.setAvailableList(true, true, true, true);

				ActionProperty sourceActionProperty = getActionProperty(SOURCE);
				if (sourceActionProperty != null)
					sender.setListWithItemProperty(sourceActionProperty);
			}
			else if (headerText.compareTo(UNIT) == 0) {
				sender.setAvailableList(true, false, false, false);
				sender.setConstantList(units, UNIT);
			}
			else if (headerText.compareTo(FORMAT) == 0) {
				sender.setAvailableList(true, false, false, false);
				sender.setConstantList(formats, FORMAT);
			}
		}
	}

	@Override
	public void saveProperties() {
		// Properties are cleared and rebuilt on each save, so nothing stale under another name
		// remains.
		deleteAllProperties();
		
		// The editboxes' own itemProperty objects are renamed and stored directly rather than
		// copied.
		editboxSource.itemProperty.name = SOURCE;
		ActionProperty unitProperty = new ActionProperty((String)comboboxUnit.getSelectedItem());
		unitProperty.name = UNIT;
		editboxValue.itemProperty.name = VALUE;
		ActionProperty formatProperty = new ActionProperty((String)comboboxFormat.getSelectedItem());
		formatProperty.name = FORMAT;
		
		// Insertion order is Source, Unit, Value, Format; perform looks each one up by name.
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(unitProperty);
		addActionProperty(editboxValue.itemProperty);
		addActionProperty(formatProperty);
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
			// Refreshes the opposite editbox from the stored property, not from the control's
			// unsaved contents.
			if (sender.equals(editboxSource)) {
				editboxValue.setListWithItemProperty(getActionProperty(SOURCE));
			}
			else if (sender.equals(editboxValue)) {
				editboxSource.setListWithItemProperty(getActionProperty(VALUE));
			}
		}
	}

	@Override
	public void onDoubleClicked(Object sender) {
	}
}
