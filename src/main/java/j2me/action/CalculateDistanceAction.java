/*
 * Computes the distance between the two points held in the Point Start and Point Stop properties
 * and returns it as text. The constructor marks the action as returnable. getPropertyPanelItems
 * builds one editor per point and must run before saveProperties, which names their properties and
 * stores them. perform passes the two values to AppController.distanceMeters.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;

import java.util.Vector;

public class CalculateDistanceAction extends Action {
	private static String POINT_START = "Point Start";
	private static String POINT_STOP = "Point Stop";
	
	private SpecialEditboxPanel editboxPointStart; 
	private SpecialEditboxPanel editboxPointStop; 

	public CalculateDistanceAction(int type) {
		super(type,Action.CALCULATE_DISTANCE);
		category = Action.CATEGORY_MAP;
		isReturnable = true;
	}
	
	public String perform(){
		try {
			
			ActionProperty pPointStart = getActionProperty(POINT_START);
			ActionProperty pPointStop = getActionProperty(POINT_STOP);
			
			// A missing property leaves its point as an empty string rather than null when it is
			// passed on.
			String pStart = "";
			String pStop = "";
			
			if(pPointStart != null)
				pStart += pPointStart.getValue();
			if(pPointStop != null)
				pStop += pPointStop.getValue();
			
			// Any exception from the lookups or the calculation falls through to the null return
			// below.
			return ""+AppController.distanceMeters(pStart, pStop);
		} catch (Exception e) {
		}
		
		return null;
	}
	
	public Vector getPropertyPanelItems(){
		Vector vec = new Vector();
		
		editboxPointStart = new SpecialEditboxPanel("", true);
		editboxPointStart.setHeader(POINT_START);
		editboxPointStart.setAvailableList(true, true, true, true);
		editboxPointStart.setActionProperty(getActionProperty(POINT_START));
		vec.add(editboxPointStart);
		
		editboxPointStop = new SpecialEditboxPanel("", true);
		editboxPointStop.setHeader(POINT_STOP);
		editboxPointStop.setAvailableList(true, true, true, true);
		editboxPointStop.setActionProperty(getActionProperty(POINT_STOP));
		vec.add(editboxPointStop);
		
		return vec;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel ve, String propertyName){
		if(ve != null){
			// Both points get the same four flags as their panel editors.
			if(propertyName.compareTo(POINT_START)==0){
				ve.setAvailableList(true, true, true, true);
			}
			else if(propertyName.compareTo(POINT_STOP)==0){
				ve.setAvailableList(true, true, true, true);
			}
		}
	}
	
	public void saveProperties() {
		deleteAllProperties();
		
		// Names are set before the properties are added, so perform can look up each point by
		// name.
		editboxPointStart.itemProperty.name = POINT_START;
		editboxPointStop.itemProperty.name = POINT_STOP;
		
		addActionProperty(editboxPointStart.itemProperty);
		addActionProperty(editboxPointStop.itemProperty);
	}
	
	public String toString(){
		if(type.compareTo("")!=0)return type;
		return super.toString();
	}
}
