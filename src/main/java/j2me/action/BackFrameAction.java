/*
 * Moves a frame-layout item, picked as the Source property, back one step and then fires its
 * ON_BACK_FRAME event. getPropertyPanelItems builds the Source editor, and
 * setPageObjectPropertyAvailableList limits page-object choices to frame layouts. The panel must
 * be built before saveProperties runs, because saveProperties copies that editor's property back
 * under the SOURCE name.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;

import java.util.Vector;

public class BackFrameAction extends Action {
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel; 

	public BackFrameAction(int type) {
		super(type,Action.BACK_FRAME);
		category = Action.CATEGORY_PAGE_VIEW;
	}
	
	public String perform(){
		try {
			ActionProperty pSource = getActionProperty(SOURCE);
			if(pSource == null)return null;
			ItemBase item = pSource.getItem();
			if(item == null)return null;
			// Items of any other type end the action silently. For a frame layout, goBack runs
			// before the event, so handlers see the frame after it has moved back.
			if(item.objectType.compareTo(ItemBase.FRAME_LAYOUT)!=0)return null;
			((FrameLayout)item).goBack();
			((FrameLayout)item).performEvent(Event.ON_BACK_FRAME);
		} catch (Exception e) {
			// Failures are printed here, and the action still returns null.
			e.printStackTrace();
		}
		
		return null;
	}
	
	public Vector getPropertyPanelItems(){
		Vector vec = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		vec.add(editboxPanel);

		
		return vec;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel ve, String propertyName){
		if(ve != null){
			if(propertyName.compareTo(SOURCE)==0){
				ve.setAvailableList(false, true, true, false);
				ve.setItemFilter(ItemBase.FRAME_LAYOUT);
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
