/*
 * Stops playback of an audio item picked as the action's Source property. getPropertyPanelItems
 * builds the single Source editor and must run before saveProperties, because saveProperties reads
 * that editor's itemProperty back into the action's property list. perform resolves the stored
 * property to an item and stops it only when the item is an audio object.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.AudioObject;
import j2me.items.ItemBase;

import java.util.Vector;

public class AudioStopAction extends Action {
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel; 

	public AudioStopAction(int type) {
		super(type,Action.STOP_AUDIO);
		category = Action.CATEGORY_MEDIA;
	}
	
	public String perform(){
		try {
			ActionProperty pSource = getActionProperty(SOURCE);
			if(pSource == null)return null;
			ItemBase item = pSource.getItem();
			if(item == null)return null;
			// The type check guards the cast below, so any other item type makes the action do
			// nothing.
			if(item.objectType.compareTo(ItemBase.AUDIO)!=0)return null;
			((AudioObject)item).stop();
		} catch (Exception e) {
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
				ve.setItemFilter(ItemBase.AUDIO);
			}
			
		}
	}
	
	public void saveProperties() {
		deleteAllProperties();
		
		// Renaming the property to SOURCE before adding it lets perform find it again by name.
		editboxPanel.itemProperty.name=SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}
	
	public String toString(){
		if(type.compareTo("")!=0)return type;
		return super.toString();
	}
}
