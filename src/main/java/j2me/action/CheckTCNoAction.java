/*
 * Validates the Source property's value with AppController.isValidChecksum and returns the result
 * as text. The editor takes its header from Theme but still stores its property under SOURCE.
 * toString also takes its label from Theme rather than from the type.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.managers.Theme;

import java.util.Vector;

public class CheckTCNoAction extends Action {
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel; 

	public CheckTCNoAction(int type) {
		super(type,Action.CHECK_TCNO);
		category = Action.CATEGORY_UTILITIES;
	}
	
	public String perform(){
		try {
			ActionProperty pSource = getActionProperty(SOURCE);
			// A missing property and any exception both return false rather than null.
			if(pSource == null)return "false";
			String val = pSource.getValue();
			return ""+AppController.isValidChecksum(val);
		} catch (Exception e) {
		}
		
		return "false";
	}
	
	public Vector getPropertyPanelItems(){
		Vector vec = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(Theme.TCNO_HEADER);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		vec.add(editboxPanel);

		
		return vec;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel ve, String propertyName){
		if(ve != null){
			if(propertyName.compareTo(SOURCE)==0){
				ve.setAvailableList(true, true, true, true);
			}
			
		}
	}
	
	public void saveProperties() {
		deleteAllProperties();
		
		// saveProperties needs the editor created by getPropertyPanelItems. The rename keeps
		// perform's lookup by SOURCE working.
		editboxPanel.itemProperty.name=SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}
	
	public String toString(){
		if(Theme.CHECK_TCNO_NAME.compareTo("")!=0)return Theme.CHECK_TCNO_NAME;
		return super.toString();
	}
}
