/*
 * Reloads a page chosen in the Source property by handing it to the ScreenManager singleton. The
 * editor's picker for Source is limited to PAGE_CONTAINER items, and the stored property is
 * resolved to a page only when perform runs.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.ActionProperty;
import j2me.ScreenManager;
import j2me.items.ItemBase;

import java.util.Vector;

public class ReloadPageAction extends j2me.Action {

	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;
	
	public ReloadPageAction(int actionId) {
		super(actionId, RELOAD_PAGE);
		category = CATEGORY_PAGE_VIEW;
	}
	
	@Override
	public String perform(){
		try{
			ActionProperty sourceAp = getActionProperty(SOURCE);
			
			// With no Source property nothing is reloaded; exceptions are printed and the action
			// still returns null.
			if(sourceAp != null){
				ScreenManager.instance.reloadPage(sourceAp.getPage());
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public Vector getPropertyPanelItems(){
		Vector result = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false,true,false,false);
		editboxPanel.setOwnerAction(this);
		
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		result.add(editboxPanel);
		
		return result;
	}
	

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String _header){
		if(vep == null)
			return;
		if(_header.compareTo(SOURCE) == 0){
			vep.setAvailableList(false,true,false,false);
			vep.setItemFilter(ItemBase.PAGE_CONTAINER);
		}
		
	}
	
	@Override
	public void saveProperties(){
		
		// Replaces every stored property with the single Source property built by
		// getPropertyPanelItems, which must have been called first.
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		
		addActionProperty(editboxPanel.itemProperty);
	}
	
	@Override
	public String toString() {
		String _name = type;
		if (_name.compareTo("") != 0){
			return _name;
		}

		return super.toString();
	}

}
