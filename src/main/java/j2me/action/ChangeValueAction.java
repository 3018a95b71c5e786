/*
 * Copies the value of the Source property into a property of the item named by the Assign
 * property, then returns an HTML line describing the assignment. perform fires ON_PROPERTY_CHANGE
 * on the target only when setPropertyValue reports success. getPropertyPanelItems builds the
 * Assign and Source editors and must run first, because saveProperties reads them back.
 * setPageObjectPropertyAvailableList also fills the Source editor's list from the current Assign
 * property.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.ItemBase;

import java.util.Vector;

public class ChangeValueAction extends Action {
	private static String SOURCE = "Source";
	private static String ASSIGN = "Assign";
	
	private SpecialEditboxPanel editboxSource; 
	private SpecialEditboxPanel editboxAssign; 
	
	public ChangeValueAction(int type) {
		super(type,Action.CHANGE_VALUE);
		category = Action.CATEGORY_COMPONENT;
	}
	
	public String perform(){
		try {
			ActionProperty pSource = getActionProperty(SOURCE);
			ActionProperty pAssign = getActionProperty(ASSIGN);
			String val = "";
			String fop = "";
			boolean valueNull = false;
			if(pSource != null) {
				val = pSource.getValue();
				if(pSource.type== ActionProperty.TYPE_PROPERTY) {
					pSource.getItem();
				}
				// A null value stays null and is flagged for the output style. The literal text
				// null becomes an empty string.
				if(val==null)
					valueNull = true;
				else if(val.compareTo("null")==0)
					val = "";
			}
			if(pAssign != null) {
				if(pAssign.getItem().setPropertyValue(pAssign.property, val)) {
					pAssign.getItem().performEvent(Event.ON_PROPERTY_CHANGE);
				}
			}
			
			// Only the returned text is shortened; the full value has already been assigned. For
			// example, a 2000-character value is reported as Big Data Length : 2000.
			if(val != null && val.length() > 1024)
				val = "Big Data Length : "+val.length();
			
			ItemBase item = pAssign.getItem();
			String itemDef = item.getAllDescription() + " | " + pAssign.property;
			
			// Null source values get a different background style so they stand out in the output.
			if(valueNull)
				fop += "<span style=\"background-color:#bc545f;color:#ffffff\"> "+itemDef + " = " + val+" </span>";
			else
				fop += "<span style=\"background-color:#32450a;color:#ffffff\"> "+itemDef + " = " + val+" </span>";
			

			return fop;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public Vector getPropertyPanelItems(){
		Vector vec = new Vector();
		
		editboxAssign = new SpecialEditboxPanel("", true);
		editboxAssign.setHeader(ASSIGN);
		editboxAssign.setAvailableList(false, true, true, true);
		editboxAssign.setActionProperty(getActionProperty(ASSIGN));
		vec.add(editboxAssign);
		
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		editboxSource.setAvailableList(true, true, true, true);
		editboxSource.setOwnerAction(this);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		vec.add(editboxSource);
		
		return vec;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel ve, String propertyName){
		if(ve != null){
			if(propertyName.compareTo(SOURCE)==0){
				ve.setAvailableList(true, true, true, true);
				
				ActionProperty pAssign = getActionProperty(ASSIGN);
	        	// Passes the Assign property to the Source editor's list, but only when an Assign
	        	// property exists.
	        	if(pAssign != null)
	        		ve.setListWithItemProperty(pAssign);
				
			} else if(propertyName.compareTo(ASSIGN)==0){
				ve.setAvailableList(false, true, true, true);
			}
		}
	}
	
	public void saveProperties() {
		deleteAllProperties();
		
		editboxSource.itemProperty.name=SOURCE;
		editboxAssign.itemProperty.name=ASSIGN;
		
		addActionProperty(editboxAssign.itemProperty);
		addActionProperty(editboxSource.itemProperty);
	}
	
	public String toString(){
		if(type.compareTo("")!=0)return type;
		return super.toString();
	}
}
