/*
 * Device action holding one Source property, which is edited through a panel built in
 * getPropertyPanelItems and stored by saveProperties. perform reads that property, ignores any
 * exception and always returns null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;

import java.util.Vector;

public class VibrateAction extends Action
{
	private static String SOURCE="Source";
	private SpecialEditboxPanel editboxPanel;

	public VibrateAction(int id) 
	{
		super(id,Action.VIBRATE);
		this.category=Action.CATEGORY_DEVICE;
	}

	public String perform() 
	{
		try
		{
			getActionProperty(SOURCE);
		}
		catch(Exception e){}
		return null;
	}
	
	public Vector getPropertyPanelItems()
	{
		Vector items=new Vector();
		editboxPanel=new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true,true,true,true);
		editboxPanel.setActionProperty(this.getActionProperty(SOURCE));
		items.add(editboxPanel);
		
		return items;
	}

	/**
	 * Only the Source tag gets the list options; any other tag leaves vep unchanged.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String tag)
	{
		if(vep==null)
			return;
		if(tag.compareTo(SOURCE)==0)
		{
			vep.setAvailableList(true, true,true,true);
		}
	}

	/**
	 * Replaces all properties with the panel's value, renamed Source. getPropertyPanelItems must
	 * have run first, or editboxPanel is null and this throws.
	 */
	public void saveProperties() 
	{
		// clear current properties.
		this.deleteAllProperties();
		editboxPanel.itemProperty.name=SOURCE;
		// add property.
		addActionProperty(editboxPanel.itemProperty);
	}
	
	public String toString()
	{
		String s= type;
		if(s.compareTo("")!=0)
			return s;
		return super.toString();
	}
	
}
