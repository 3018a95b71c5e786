/*
 * Returns a random whole number from 0 up to, but not including, the integer held in the Source
 * property.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.ActionProperty;

import java.util.Random;
import java.util.Vector;

public class RandomGeneratorAction extends j2me.Action {

	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;
	
	public RandomGeneratorAction(int actionId) {
		super(actionId, RANDOM);
		category = CATEGORY_UTILITIES;
		isReturnable = true;
	}
	
	@Override
	public String perform(){
		try{
			ActionProperty sourceAp = getActionProperty(SOURCE);
			// "0" is the answer on every failure path: no Source property, a value that is not an
			// integer, or a bound of zero or less, which makes nextInt throw.
			String result = "0";
			
			if(sourceAp == null){
				return result;
			}
			
			int maxValue = Integer.parseInt(sourceAp.getValue());
			Random generator = new Random();
			// With a Source of "10" the result is one of "0" to "9"; a new unseeded Random is
			// created on each call.
			int randomValue = generator.nextInt(maxValue);
			result = "" + randomValue;
			return result;
			
		}catch(Exception e){
		}
		return "0";
	}
	
	@Override
	public Vector getPropertyPanelItems(){
		Vector result = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true,true,true,true);
		
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		result.add(editboxPanel);
		
		
		return result;
	}
	

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String _header){
		if(vep == null)
			return;
		if(_header.compareTo(SOURCE) == 0){
			vep.setAvailableList(true,true,true,true);
		}
		
	}
	
	@Override
	public void saveProperties(){
		
		// Requires getPropertyPanelItems to have built editboxPanel first; its property is renamed
		// to Source so perform can find it.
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
