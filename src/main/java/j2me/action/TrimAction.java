/*
 * String action that returns its Source text with leading and trailing whitespace removed.
 * getPropertyPanelItems builds the one editor panel for Source, and saveProperties later reads
 * that same panel, so the panel must be built before properties are saved.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class TrimAction extends Action
{
	private static String SOURCE="Source";
	private SpecialEditboxPanel editboxPanel;


	public TrimAction(int id) 
	{
		super(id,Action.TRIM);
		this.category=Action.CATEGORY_STRING;
		this.isReturnable=true;
	}

	/**
	 * Reads the Source property and lets a non-null sourceValue replace its value before trimming;
	 * for example "  abc " gives "abc". A missing property, a null value or any exception gives
	 * null.
	 */
	public String perform() 
	{
		try
		{
			ActionProperty prop=getActionProperty(SOURCE);
			if(prop==null)
				return null;
			String s=prop.getValue();

			if(sourceValue!=null)
				s=sourceValue;

			if(s==null)
				return null;
			
			return s.trim();
		}
		catch(Exception e){return null;}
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

	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String tag)
	{
		if(vep==null)
			return;
		if(tag.compareTo(SOURCE)==0)
		{
			vep.setAvailableList(true, true,true,true);
		}
	}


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
