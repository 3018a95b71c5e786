/*
 * Moves focus to the item chosen in the Source property by making it the default focus of the page
 * the item belongs to.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.ActionProperty;
import j2me.items.ItemBase;

import java.util.Vector;

public class RequestFocusAction extends j2me.Action {

	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;
	
	public RequestFocusAction(int actionId) {
		super(actionId, REQUEST_FOCUS);
		category = CATEGORY_COMPONENT;
	}
	
	@Override
	public String perform(){
		try{
			ActionProperty sourceAp = getActionProperty(SOURCE);
			
			if(sourceAp != null){
				ItemBase item = sourceAp.getItem();
				
				// A missing property or item does nothing; an item without a page throws inside
				// the try and is ignored, so the action returns null either way.
				if(item != null){
					item.page.setDeafultFocus(item);
				}
				
			}
			
		}catch(Exception e){
		}
		return null;
	}
	
	@Override
	public Vector getPropertyPanelItems(){
		Vector result = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false,true,true,false);
		editboxPanel.setOwnerAction(this);
		
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		result.add(editboxPanel);
		
		return result;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String _header){
		if(vep == null)
			return;
		// Only the Source header is configured; any other header leaves the panel unchanged.
		if(_header.compareTo(SOURCE) == 0){
			vep.setAvailableList(false,true,true,false);
		}
	}
	
	@Override
	public void saveProperties(){
		
		// Rebuilds the stored properties from editboxPanel, so getPropertyPanelItems has to run
		// before this.
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		
		addActionProperty(editboxPanel.itemProperty);
	}
	
	@Override
	public String toString(){
		String _name = type;
		if(_name.compareTo("") != 0){
			return _name;
		}
		return super.toString();
	}
}
