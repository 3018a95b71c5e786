/*
 * Converts a text date or time from one pattern into a chosen output date and/or time pattern, and
 * builds the editor panels that configure it. getPropertyPanelItems creates the edit boxes and
 * combo boxes and keeps them in fields. saveProperties later copies those fields back into the
 * action's properties, so it must run after getPropertyPanelItems. perform reads the stored
 * Source, Input Format, Locale and the two output properties, parses the source with the input
 * pattern and rebuilds the string from the selected output patterns.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public class DateFormatAction extends Action{
	
	/**
	 * Choices offered by the output date combo; perform matches "None" and the first two patterns
	 * by exact text and passes any other entry straight to SimpleDateFormat, so a new entry must
	 * be a valid pattern.
	 */
	public static String[] DATE_FORMATES = { "None", "dd MM yyyy", "dd MMMM yyyy", "dd/MM/yyyy", "dd.MM.yyyy", "dd-MM-yyyy"};
	/**
	 * Output time choices; every entry except "None" is used directly as a SimpleDateFormat
	 * pattern.
	 */
	public static String[] TIME_FORMATES = {"None", "HH", "HH:mm", "HH:mm:ss", "mm", "mm:ss", "ss"};
	/**
	 * Property keys; the same strings label the panels, name the saved properties and pick the
	 * branch in setPageObjectPropertyAvailableList.
	 */
	private static String SOURCE = "Source";
	private static String LOCALE = "Locale";
	private static String INPUT_FORMAT = "Input Format";
	public static String OUTPUT_DATE_FORMAT = "Output Date Format";
	public static String OUTPUT_TIME_FORMAT = "Output Time Format";
	private SpecialEditboxPanel editboxPanel;
	private SpecialEditboxPanel editboxLocale;
	private SpecialEditboxPanel editboxInputFormat;
	private StandartCombobox comboboxDateFormatType;
	private StandartCombobox comboboxTimeFormatType;

	public DateFormatAction(int uid){
		super(uid, DATE_FOTMAT);
		this.category = CATEGORY_STRING;
	}
	
	public String perform() {
		try{
			ActionProperty sourceProperty = getActionProperty(SOURCE);
			ActionProperty localeProperty = getActionProperty(LOCALE);
			ActionProperty outputDateProperty = getActionProperty(OUTPUT_DATE_FORMAT);
			ActionProperty outputTimeProperty = getActionProperty(OUTPUT_TIME_FORMAT);
			ActionProperty inputProperty = getActionProperty(INPUT_FORMAT);
			// Without a Source property there is nothing to format, so null is returned.
			if (sourceProperty == null )
				return null;
			
			// The locale is used only by the two String.format branches and falls back to "tr"
			// when no Locale value is stored.
			String locale = "tr";
			if(localeProperty != null && localeProperty.getValue() != null)
				locale = localeProperty.getValue();
			String outputDate = "";
			if(outputDateProperty != null && outputDateProperty.getValue() != null)
				outputDate = outputDateProperty.getValue();
			String outputTime = "";
			if(outputTimeProperty != null && outputTimeProperty.getValue() != null)
				outputTime = outputTimeProperty.getValue();
			String inputFormat = "";
			if(inputProperty != null && inputProperty.getValue() != null)
				inputFormat = inputProperty.getValue();
			// A non-null sourceValue from the base Action takes precedence over the stored Source
			// text.
			String value = sourceProperty.getValue();
			if(this.sourceValue != null)
				value = sourceValue;
			if (value != null){
				SimpleDateFormat formatter;
				try{
					// Parsing happens before value is reassigned, so if the input pattern does not
					// match, the swallowed exception leaves value as the raw source text.
					formatter = new SimpleDateFormat(inputFormat);
					Calendar calendar = Calendar.getInstance();
				    calendar.setTime(formatter.parse(value));
				    String date = "";
					// With "None" the date part stays empty, which later lets the time part stand
					// alone without a leading space.
					if(outputDate.compareTo("None") != 0){
						if(outputDate.compareTo("dd MM yyyy") == 0){
							// %1$te is the day of month without zero padding, %1$tb is the
							// locale's abbreviated month name and %1$tY is the four-digit year,
							// all read from the same calendar argument.
							date = String.format(new Locale(locale), "%1$te %1$tb %1$tY", calendar);
						}
						else if(outputDate.compareTo("dd MMMM yyyy") == 0){
							// %1$tB gives the full month name in the chosen locale instead of the
							// abbreviation.
							date = String.format(new Locale(locale), "%1$te %1$tB %1$tY", calendar);					
						} else{
							formatter = new SimpleDateFormat(outputDate);
							date = formatter.format(calendar.getTime());
						}
					}
					value = date;
					// Example: input pattern "HH:mm", source "14:30", date "None", time "HH": date
					// stays "", so value becomes "14" rather than " 14".
					if(outputTime.compareTo("None") != 0){
						formatter = new SimpleDateFormat(outputTime);
						String time = formatter.format(calendar.getTime());
						if(value.compareTo("") == 0)
							value = time;
						else
							value = value + " " + time;
					}
				}catch (Exception e) {}
			}
			// Returns the reformatted text, the raw source text if parsing failed, or null if
			// there was no source value.
			return value;
		}catch(Exception e){
			e.printStackTrace();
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
		
		editboxInputFormat = new SpecialEditboxPanel("", true);
		editboxInputFormat.setHeader(INPUT_FORMAT);
		editboxInputFormat.setAvailableList(true, true, true, true);
		editboxInputFormat.setActionProperty(getActionProperty(INPUT_FORMAT));
		
		items.add(editboxInputFormat);
		
		editboxLocale = new SpecialEditboxPanel("", true);
		editboxLocale.setHeader(LOCALE);
		editboxLocale.setAvailableList(true, true, true, true);
		editboxLocale.setActionProperty(getActionProperty(LOCALE));
		
		items.add(editboxLocale);		
		
		comboboxDateFormatType = new StandartCombobox();
		comboboxDateFormatType.setHeaderWidth(100);
		comboboxDateFormatType.setHeader(OUTPUT_DATE_FORMAT);
		comboboxDateFormatType.setList(DATE_FORMATES, false);
		// When no output date property is stored, the exception from reading it is swallowed and
		// the combo keeps its default selection.
		try{
			String value = getActionProperty(OUTPUT_DATE_FORMAT).getValue();
			if(value != null)
				comboboxDateFormatType.setSelectedItem(value);
		}catch (Exception e) {}
		
		items.add(comboboxDateFormatType);
		
		comboboxTimeFormatType = new StandartCombobox();
		comboboxTimeFormatType.setHeaderWidth(100);
		comboboxTimeFormatType.setHeader(OUTPUT_TIME_FORMAT);
		comboboxTimeFormatType.setList(TIME_FORMATES, false);
		try{
			String value = getActionProperty(OUTPUT_TIME_FORMAT).getValue();
			if(value != null)
				comboboxTimeFormatType.setSelectedItem(value);
		}catch (Exception e) {}
		comboboxTimeFormatType.setBounds(10, 125, 340, 30);
		
		items.add(comboboxTimeFormatType);

		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel propertyPanel, String type) {
		if(propertyPanel != null ){
			if (type.compareTo(SOURCE) == 0){
				propertyPanel.setAvailableList(true, true, true, true);
			}else if (type.compareTo(LOCALE) == 0){
				propertyPanel.setAvailableList(true, true, true, true);
			}else if (type.compareTo(OUTPUT_DATE_FORMAT) == 0){
				propertyPanel.setAvailableList(true, false, false, false);
				// The property is tagged with its own key as propertyType before the panel fills
				// its list from it; if the property is missing, only the availability flags are
				// applied.
				ActionProperty property = getActionProperty(OUTPUT_DATE_FORMAT);
				if(property != null){
					property.propertyType = OUTPUT_DATE_FORMAT;
					propertyPanel.setListWithItemProperty(property);
				}
			}else if (type.compareTo(OUTPUT_TIME_FORMAT) == 0){
				propertyPanel.setAvailableList(true, false, false, false);
				ActionProperty property = getActionProperty(OUTPUT_TIME_FORMAT);
				if(property != null){
					property.propertyType = OUTPUT_TIME_FORMAT;
					propertyPanel.setListWithItemProperty(property);
				}
			}else if (type.compareTo(INPUT_FORMAT) == 0){
				propertyPanel.setAvailableList(true, true, true, true);
			}else
				propertyPanel.setAvailableList(true, true, true, true);
		}		
	}

	@Override
	public void saveProperties() {
		// Properties are rebuilt from scratch out of the panels created in getPropertyPanelItems;
		// calling this before those fields exist would dereference null.
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
		
		editboxInputFormat.itemProperty.name = INPUT_FORMAT;
		addActionProperty(editboxInputFormat.itemProperty);
		
		editboxLocale.itemProperty.name = LOCALE;
		addActionProperty(editboxLocale.itemProperty);
		
		// Combo selections are wrapped in new properties, so the stored value is the selected list
		// entry text that perform compares against.
		ActionProperty outputDateProperty = new ActionProperty((String) comboboxDateFormatType.getSelectedItem());
		outputDateProperty.name = OUTPUT_DATE_FORMAT;
		addActionProperty(outputDateProperty);
		
		ActionProperty outputTimeProperty = new ActionProperty((String) comboboxTimeFormatType.getSelectedItem());
		outputTimeProperty.name = OUTPUT_TIME_FORMAT;
		addActionProperty(outputTimeProperty);
	}

	@Override
	public String toString() {
		// Uses the base type label when it is non-empty, otherwise the inherited string.
		String str = type;
		if (str.compareTo("") != 0)
			return str;
		return super.toString();
	}
}
