/*
 * Shows a modal dialog announcing a call to the value of the Source property. It then returns that
 * value wrapped in a styled HTML span. getPropertyPanelItems creates the Source editor, and
 * saveProperties later renames and stores its property, so the panel must be built first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

import javax.swing.JOptionPane;

public class CallAction extends Action {
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel; 

	public CallAction(int type) {
		super(type,Action.CALL);
		category = Action.CATEGORY_DEVICE;
	}
	
	public String perform(){
		try {
			ActionProperty pSource = getActionProperty(SOURCE);
			// Without a Source property no dialog appears and the result is null.
			if(pSource == null)return null;
			JOptionPane.showMessageDialog(null, pSource.getValue()+" is calling.","Calling",JOptionPane.DEFAULT_OPTION );
			// The dialog blocks until it is dismissed. After that, the value is returned inside an
			// inline-styled span.
			return "<span style=\"background-color:#32450a;color:#ffffff\"> "+pSource.getValue()+" </span>";
		} catch (Exception e) {
		}
		
		return null;
	}
	
	public Vector getPropertyPanelItems(){
		Vector vec = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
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
		
		editboxPanel.itemProperty.name=SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}
	
	public String toString(){
		if(type.compareTo("")!=0)return type;
		return super.toString();
	}
}
