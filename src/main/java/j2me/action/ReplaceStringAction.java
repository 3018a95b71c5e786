/*
 * Returns the Source text with every occurrence of the Search text replaced by the Replace text.
 * getPropertyPanelItems builds one editor panel per property, and saveProperties reads them back
 * under the same keys perform uses, so those two must be called in that order. toString prefers
 * the themed name over the type.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.ActionProperty;
import j2me.managers.Theme;

import java.util.Vector;

public class ReplaceStringAction extends j2me.Action {

	private static String SOURCE = "Source";
	private static String SEARCH = "Search";
	private static String REPLACE = "Replace";
	
	private SpecialEditboxPanel editboxsource;
	private SpecialEditboxPanel editboxSearch;
	private SpecialEditboxPanel editboxReplace;
	
	public ReplaceStringAction(int actionId) {
		super(actionId, REPLACESTRING);
		category = CATEGORY_STRING;
		isReturnable = true;
	}
	
	@Override
	public String perform(){
		try{
			ActionProperty sourceAp = getActionProperty(SOURCE);
			ActionProperty searchAp = getActionProperty(SEARCH);
			ActionProperty replaceAp = getActionProperty(REPLACE);
			
			String result = "";
			// Search and Replace are read before Source is checked, so missing either one throws
			// and perform returns null.
			String searchValue = searchAp.getValue();
			String replaceValue = replaceAp.getValue();
			
			if(sourceAp != null){
				result = sourceAp.getValue();
			}
			if(sourceValue != null){
				result = sourceValue;
			}
			// String.replace matches literally, not as a regex, and replaces all matches: "a.b.c"
			// with Search "." and Replace "-" gives "a-b-c".
			return result.replace(searchValue, replaceValue);
		}catch(Exception e){
		}
		return null;
	}
	
	@Override
	public Vector getPropertyPanelItems(){
		Vector result = new Vector();
		
		editboxsource = new SpecialEditboxPanel("",true);
		editboxsource.setHeader(SOURCE);
		editboxsource.setAvailableList(true,true,true,true);
		editboxsource.setActionProperty(getActionProperty(SOURCE));
		result.add(editboxsource);
		
		editboxSearch = new SpecialEditboxPanel("",true);
		editboxSearch.setHeader(SEARCH);
		editboxSearch.setAvailableList(true,true,true,true);
		editboxSearch.setActionProperty(getActionProperty(SEARCH));
		result.add(editboxSearch);
		
		editboxReplace = new SpecialEditboxPanel("",true);
		editboxReplace.setHeader(REPLACE);
		editboxReplace.setAvailableList(true,true,true,true);
		editboxReplace.setActionProperty(getActionProperty(REPLACE));
		result.add(editboxReplace);			

		
		return result;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String _header){
		if(vep == null)
			return;
		// Each of the three keys gets the same list settings; a header matching none of them
		// leaves the panel as it is.
		if (_header.compareTo(SOURCE) == 0){
			vep.setAvailableList(true,true,true,true);
		}else if(_header.compareTo(SEARCH) == 0){
			vep.setAvailableList(true,true,true,true);
		}else if(_header.compareTo(REPLACE) == 0){
			vep.setAvailableList(true,true,true,true);
		}
		
	}
	
	@Override
	public void saveProperties(){
		
		deleteAllProperties();
		editboxsource.itemProperty.name = SOURCE;
		editboxSearch.itemProperty.name = SEARCH;
		editboxReplace.itemProperty.name = REPLACE;
		addActionProperty(editboxsource.itemProperty);
		addActionProperty(editboxSearch.itemProperty);
		addActionProperty(editboxReplace.itemProperty);
		
	}
	
	@Override
	public String toString(){
		// Unlike the other actions here, the label comes from Theme; an empty themed name falls
		// back to the superclass text.
		String _name = Theme.replaceStringName;
		if(_name.compareTo("") != 0){
			return _name;
		}
		return super.toString();
	}
	
}
