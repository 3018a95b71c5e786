/*
 * Finds the first position of a substring within a string and returns it as text, and provides
 * edit boxes for the two inputs. getPropertyPanelItems creates the panels that saveProperties
 * later reads, so the panels must exist before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.managers.Theme;

import java.util.Vector;

public class IndexOfStringAction extends Action{

	private static String STRING = "String";
	private static String SUBSTRING = "Sub String";
	private SpecialEditboxPanel editboxMainString;
	private SpecialEditboxPanel editboxSubString;

	public IndexOfStringAction(int uId) {
		super(uId, INDEXOFSTRING);
		this.category = CATEGORY_STRING;
		// isReturnable marks this action as producing a value, the index string from perform.
		this.isReturnable = true;
	}

	public String perform() {
		try{
			ActionProperty mainStringProperty = getActionProperty(STRING);
			ActionProperty subStringProperty = getActionProperty(SUBSTRING);
			
			String input = "";
			// A missing Sub String property throws here, so perform returns null; a missing String
			// property instead leaves input as the empty string.
			String subString = subStringProperty.getValue();
			if(mainStringProperty != null)
				input = mainStringProperty.getValue();
			// The result is the zero-based index or -1, e.g. "barcode" and "code" give "3"; an
			// empty substring gives "0".
			return input.indexOf(subString) + "";
		}catch(Exception e){}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector items = new Vector();
		
		editboxMainString = new SpecialEditboxPanel("", true);
		editboxMainString.setHeader(STRING);
		editboxMainString.setAvailableList(true, true, true, true);
		editboxMainString.setActionProperty(getActionProperty(STRING));
		
		items.add(editboxMainString);
		
		editboxSubString = new SpecialEditboxPanel("", true);
		editboxSubString.setHeader(SUBSTRING);
		editboxSubString.setAvailableList(true, true, true, true);
		editboxSubString.setActionProperty(getActionProperty(SUBSTRING));
		
		items.add(editboxSubString);
		
		return items;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel propertyPanel, String type) {
		if(propertyPanel != null ){
			if (type.compareTo(STRING) == 0){
				propertyPanel.setAvailableList(true, true, true, true);
			}else if (type.compareTo(SUBSTRING) == 0){
				propertyPanel.setAvailableList(true, true, true, true);
			}
		}		
	}
	
	@Override
	public void saveProperties() {
		// Clears the stored properties and re-adds both edit boxes' properties under their keys.
		deleteAllProperties();
		editboxMainString.itemProperty.name = STRING;
		editboxSubString.itemProperty.name = SUBSTRING;
		addActionProperty(editboxMainString.itemProperty);
		addActionProperty(editboxSubString.itemProperty);
	}
	
	@Override
	public String toString() {
		// The title comes from Theme rather than from the action's type field.
		String str = Theme.indexOfStringTitle;
		if (str.compareTo("") != 0)
			return str;
		return super.toString();
	}
}
