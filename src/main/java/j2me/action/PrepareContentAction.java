/*
 * Builds a string by filling a template with values from a table row item. perform looks up the
 * "TableRowObject" and "string" properties, asks the chosen item to substitute its current table
 * row into the template, and returns the text, since the action is returnable.
 * getPropertyPanelItems must run before saveProperties, because saveProperties reads the editor
 * panels it creates and renames their properties to the lookup keys.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.ActionProperty;
import j2me.items.ItemBase;
import j2me.managers.Theme;

import java.util.Vector;

public class PrepareContentAction extends j2me.Action {

	private static String TABLEROWOBJECT = "TableRowObject";
	private static String SUBSTRING = "string";
	
	private SpecialEditboxPanel editboxMainString;
	private SpecialEditboxPanel editboxSubString;
	
	public PrepareContentAction(int actionId) {
		super(actionId, PREPARE_CONTENT);
		category = CATEGORY_UTILITIES;
		isReturnable = true;
	}
	
	@Override
	public String perform(){
		try{
			ActionProperty tableRowObjectAp = getActionProperty(TABLEROWOBJECT);
			ActionProperty stringAp = getActionProperty(SUBSTRING);
			
			String result = "";
			// A missing template property throws here, and the catch then makes perform return
			// null rather than an empty string.
			String subString = stringAp.getValue();
			
			// Without a table row object the result stays empty, even when a template is set.
			if(tableRowObjectAp != null){
				ItemBase item = tableRowObjectAp.getItem();
				
				result = item.getReplaceStringWithTableRow(item.getTableRow(),subString);
			}
			
			return result;
		}catch(Exception e){
		}
		return null;
	}
	
	@Override
	public Vector getPropertyPanelItems(){
		Vector result = new Vector();
		
		editboxMainString = new SpecialEditboxPanel("",true);
		editboxMainString.setHeader(Theme.headerTableRowObject);
		editboxMainString.setAvailableList(false,true,true,false);
		editboxMainString.setActionProperty(getActionProperty(TABLEROWOBJECT));
		result.add(editboxMainString);
		
		editboxSubString = new SpecialEditboxPanel("",true);
		editboxSubString.setHeader(Theme.headerSubstring);
		editboxSubString.setAvailableList(true,true,true,true);
		editboxSubString.setActionProperty(getActionProperty(SUBSTRING));
		result.add(editboxSubString);
		
		return result;
	}
	

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String _header){
		if(vep == null)
			return;
		if(_header.compareTo(TABLEROWOBJECT) == 0){
			vep.setAvailableList(false,true,true,false);
		}
		else if(_header.compareTo(SUBSTRING) == 0){
			vep.setAvailableList(true,true,true,true);
		}
		
	}
	
	@Override
	public void saveProperties(){
		
		// Old properties are cleared first, so re-saving leaves one entry per key; the names set
		// below are what perform later looks up.
		deleteAllProperties();
		editboxMainString.itemProperty.name = TABLEROWOBJECT;
		editboxSubString.itemProperty.name = SUBSTRING;

		addActionProperty(editboxMainString.itemProperty);
		addActionProperty(editboxSubString.itemProperty);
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
